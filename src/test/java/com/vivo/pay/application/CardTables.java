package com.vivo.pay.application;

import app.card.init.db.BusCardDbHelper;
import app.nfc.carkey.db.NfcCarKeyDbHelper;
import app.nfc.db.NfcDpDbHelper;
import app.wallet.mifare.db.MifareCardDbHelper;

import banner.db.BankCardDbHelper;

import campus.storage.CampusDbHelper;

import com.vivo.pay.bridge.eid.bean.EidCardInfo;

import nfc.eid.app.card.db.EidCardDbHelper;

/**
 * The app's card tables are process-wide helpers: a card sync or another test leaves its cards in
 * them. Tests that count or show the user's cards empty every kind first.
 */
public final class CardTables {

    private CardTables() {
    }

    /**
     * Every kind of card table is emptied, since a count over any one of them would include
     * leftovers.
     */
    public static void clear() {
        BankCardDbHelper.getInstance().deleteAllBankCards();
        BusCardDbHelper.getInstance().clearBusCards();
        NfcDpDbHelper.getInstance().clearAll();
        MifareCardDbHelper.getInstance().clearAllCards();
        NfcCarKeyDbHelper.getInstance().deleteAll();
        CampusDbHelper.getInstance().clearAllCards();
        // The eid cards are deleted one at a time by aid, from the list read before the loop.
        for (EidCardInfo eid : EidCardDbHelper.getInstance().getAllEidCards()) {
            EidCardDbHelper.getInstance().deleteEidCard(eid.aid);
        }
    }
}
