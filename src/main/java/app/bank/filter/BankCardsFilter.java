/*
 * Reconciles the locally stored bank cards with the list from the cloud, then picks a default
 * swipe card. Local cards whose account number has no cloud match are deleted. Matched cloud
 * entries take the local card art and swipe flag before the cloud list is written to the database.
 * The stored banner list is cleared at the start of every call, and a default card is chosen only
 * after a non-empty cloud list is saved.
 */
package app.bank.filter;

import banner.db.BankCardDbHelper;
import banner.db.BannerDbHelper;
import app.bank.service.ServiceProvider;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;

import java.util.ArrayList;
import java.util.List;

public class BankCardsFilter {
    private static final String LOG_TAG = "BankCardsFilter";

    public static void filterBankCards(List<NfcBankCardInfo> cloudCards) {
        BannerDbHelper.getInstance().deleteBannerList();
        final int cloudCount = cloudCards == null ? 0 : cloudCards.size();
        LogUtil2.i(LOG_TAG, "bankCardsFilter " + cloudCount);
        List<NfcBankCardInfo> localCards = BankCardDbHelper.getInstance().getAllBankCards();
        List<NfcBankCardInfo> deletedLocalCards = new ArrayList<>();

        // A null or empty cloud list marks every local card for deletion and skips the save and
        // default selection below.
        if (cloudCount == 0) {
            int localCount = localCards.size();
            if (localCount > 0) {
                deletedLocalCards.addAll(localCards);
            }
        } else {
            for (NfcBankCardInfo localCard : localCards) {
                // sum works as a found flag. It drops by one only on a match, so an unchanged
                // value means no cloud card shares this account number.
                int sum = cloudCount;
                for (NfcBankCardInfo cloudCard : cloudCards) {
                    if (cloudCard == null || TextUtils.isEmpty(cloudCard.cardAcctNo)) {
                        continue;
                    }
                    if (cloudCard.cardAcctNo.equals(localCard.cardAcctNo)) {
                        if (TextUtils.isEmpty(cloudCard.cardArt)
                                && !TextUtils.isEmpty(localCard.cardArt)) {
                            //cloud背景为空, 并且, 本地背景非空时, 使用本地背景数据
                            cloudCard.cardArt = localCard.cardArt;
                        }
                        // 同步一下本地的标签
                        cloudCard.showSwipe = localCard.showSwipe;
                        sum -= 1;
                        break;
                    }
                }
                if (sum == cloudCount) {
                    LogUtil2.i(LOG_TAG, "filter " + localCard.cardNo);
                    deletedLocalCards.add(localCard);
                }
            }
        }
        boolean supportEse=NfcDeviceUtils.INSTANCE.isSupportEse();
        if (deletedLocalCards.size() > 0) {
            BankCardDbHelper.getInstance().deleteBankCards(deletedLocalCards);
            //删除卡片
            if (supportEse) {
                for (NfcBankCardInfo deletedLocalCard : deletedLocalCards) {
                    // On eSE devices, each removed card is also handed to the card service.
                    ServiceProvider.getCardService().setCardInfo(deletedLocalCard);
                }
            }

        }

        if (cloudCount > 0) {
            if (supportEse) {
                // The cloud list, now carrying the copied art and showSwipe values, replaces the
                // stored list on eSE devices and updates it otherwise.
                BankCardDbHelper.getInstance().replaceBankCardList(cloudCards);
            } else {
                BankCardDbHelper.getInstance().updateBankCardList(cloudCards);
            }
            selectDefaultCard();
        }
    }

    public static void selectDefaultCard() {

        final int swipeCount = BankCardDbHelper.getInstance().countSwipeCards();
        final List<NfcBankCardInfo> localCards = BankCardDbHelper.getInstance().getInstalledBankCards();
        int cardsCount = localCards.size();
        LogUtil2.d(LOG_TAG, "cardsCount:" + cardsCount);

        if (cardsCount > 0) {
            // The first installed card gets its swipe switch turned on only when no card counts as
            // a swipe card, so an existing choice is left alone.
            if(swipeCount == 0){
                BankCardDbHelper.getInstance().updateSwipeSwitch(localCards.get(0).cardAcctNo, true);
            }
        }
    }

}
