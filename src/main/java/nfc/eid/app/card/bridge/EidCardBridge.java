/*
 * Serves the card service interface by delegating every call to the shared database helper
 * singleton. getEidCard returns one row by aid, getEidCards returns all stored rows, and
 * getAllEidCards returns only rows whose card_status is 1.
 */
package nfc.eid.app.card.bridge;

import app.card.init2.EidCardService;

import com.vivo.pay.bridge.eid.bean.EidCardInfo;

import java.util.List;

import nfc.eid.app.card.db.EidCardDbHelper;

public class EidCardBridge implements EidCardService {
    @Override
    public EidCardInfo getEidCard(String aid) {
        return EidCardDbHelper.getInstance().queryEidCard(aid);
    }

    @Override
    public List<EidCardInfo> getEidCards() {
        return EidCardDbHelper.getInstance().getAllEidCards();
    }

    @Override
    public List<EidCardInfo> getAllEidCards() {
        return EidCardDbHelper.getInstance().getActiveEidCards();
    }
}
