/*
 * Adapts the shared NfcDpDbHelper to DpCardService and holds no state of its own. Adding goes
 * through insert-or-update by instAid. Of the two list getters, only getDpCardList filters rows by
 * the current account's openid hash.
 */
package app.nfc.repository;

import app.card.init2.DpCardService;
import app.nfc.db.NfcDpDbHelper;

import com.vivo.pay.bridge.dcep.bean.DpCardItem;

import java.util.List;

public class DpCardRepositoryImpl implements DpCardService {
    @Override
    public List<DpCardItem> getDpCards() {
        return NfcDpDbHelper.getInstance().queryAll();
    }

    @Override
    public boolean addDpCard(DpCardItem card) {
        return NfcDpDbHelper.getInstance().insertOrUpdate(card);
    }

    @Override
    public List<DpCardItem> getDpCardList() {
        return NfcDpDbHelper.getInstance().querySwipeCards();
    }
}
