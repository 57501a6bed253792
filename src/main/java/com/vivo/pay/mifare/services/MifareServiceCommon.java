package com.vivo.pay.mifare.services;

import android.text.TextUtils;

import app.wallet.mifare.db.MifareCardDbHelper;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Door-card list work shared by the sync service and the card data updater: the stored list
 * (MifareCardDbHelper) and the cards handed to the NFC controller.
 */
public final class MifareServiceCommon {
    private static final String TAG = "MifareServiceCommon";

    private MifareServiceCommon() {
    }

    /**
     * Stores the server's door cards and hands the ones on the phone (status other than "0") to
     * the NFC controller again, as an add list.
     */
    public static void syncCardList(List<MifareCardInfo> list) {
        // A null list stores nothing and sends nothing. An empty list is still stored, and is sent
        // as an empty add list.
        if (list == null) {
            return;
        }
        // The store is updated first, so it changes even when building or sending the add list
        // below fails.
        updateInstalledCardList(list);
        try {
            JSONArray addList = new JSONArray();
            for (MifareCardInfo card : list) {
                // Null entries, cards with status "0" and cards with an empty id are left out of
                // the add list.
                if (card != null && !"0".equals(card.cardStatus) && !TextUtils.isEmpty(card.getCardId())) {
                    addList.put(new JSONObject().put("uid", card.getCardId()));
                }
            }
            // Sent as {"method":"syncCardList","data_req":{"addList":[{"uid":"<cardId>"}]}}.
            JSONObject data = new JSONObject().put("addList", addList);
            new NfcInvokeMifareServiceImpl().updateCardId(
                    new JSONObject().put("method", "syncCardList").put("data_req", data).toString());
        } catch (Exception e) {
            LogUtil2.e(TAG, "syncCardList: " + e);
        }
    }

    /**
     * Replaces the stored door cards with the server's list; true when the set of installed cards
     * changed.
     */
    public static boolean updateInstalledCardList(List<MifareCardInfo> list) {
        if (list == null) {
            return false;
        }
        // The installed set is read before and after the store sync and compared by aid, so order
        // and duplicates don't count as a change.
        Set<String> before = installedAids();
        MifareCardDbHelper.getInstance().syncCards(list);
        return !before.equals(installedAids());
    }

    private static Set<String> installedAids() {
        Set<String> aids = new HashSet<>();
        for (MifareCardInfo card : MifareCardDbHelper.getInstance().queryInstalledCards()) {
            aids.add(card.aid);
        }
        return aids;
    }
}
