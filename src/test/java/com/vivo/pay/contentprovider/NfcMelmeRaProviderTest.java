/*
 * Calls NfcMelmeRaProvider.query directly, starting each case without consent and with every card
 * table emptied. Before consent the card bag, balance and count queries return null, and the
 * permission query reports "0". Consent is then given either by writing the pref directly or by an
 * update on the permission path. After consent, bank cards come back under module type "104" with
 * names and links, and the counts and module list include them.
 */
package com.vivo.pay.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.pay.application.CardTables;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;

import app.card.init.db.BusCardDbHelper;

import banner.db.BankCardDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NfcMelmeRaProviderTest {
    /**
     * Authority the provider is attached under. It also forms every query URI.
     */
    private static final String AUTHORITY = "com.vivo.base.nfc.card.bag";

    private NfcMelmeRaProvider provider;

    @Before
    public void startProviderBeforeConsent() {
        provider = Robolectric.setupContentProvider(NfcMelmeRaProvider.class, AUTHORITY);
        // true in "isfirstshow" is the no-consent state that the null answers below depend on.
        SharedPrefsHelper.getInstance(BaseApplication.getApp()).put("isfirstshow", true);
        // The card tables are process-wide: other tests' cards (those an earlier card sync stored
        // too: the eID, campus cards and car keys) would answer for their modules and the counts.
        CardTables.clear();
    }

    /** The consent flag is kept process-wide: later tests start without consent again. */
    @After
    public void withdrawConsent() {
        SharedPrefsHelper.getInstance(BaseApplication.getApp()).put("isfirstshow", true);
    }

    /**
     * Arguments go in as selection args and the selection stays null. No arguments pass null
     * rather than an empty array.
     */
    private Cursor query(String path, String... args) {
        return provider.query(Uri.parse("content://" + AUTHORITY + "/" + path), null, null,
                args.length == 0 ? null : args, null);
    }

    private static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        int index = Arrays.asList(cursor.getColumnNames()).indexOf(name);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(index));
        }
        return values;
    }

    private static NfcBankCardInfo bankCard(String aid, String accountNo) {
        NfcBankCardInfo card = new NfcBankCardInfo();
        card.aid = aid;
        card.cardAcctNo = accountNo;
        card.bankName = "Bank " + accountNo;
        return card;
    }

    @Test
    public void aTransitCardsBalanceIsFoundByItsAidOnceConsented() {
        InstallCardInfo transit = new InstallCardInfo();
        transit.aid = "535A542E57414C4C45542E454E56";
        transit.cardName = "Shenzhen transit";
        transit.balance = 830;
        assertTrue(BusCardDbHelper.getInstance().insertBusCard(transit));
        try {
            // Before consent the balance query returns no cursor at all, not an empty one.
            assertNull(query("queryBusBalance", transit.aid));
            // Writing the pref directly is enough to count as consent for the balance query.
            SharedPrefsHelper.getInstance(BaseApplication.getApp()).put("isfirstshow", false);
            assertEquals(List.of("830"), column(query("queryBusBalance", transit.aid), "cardBusBalance"));
        } finally {
            BusCardDbHelper.getInstance().clearBusCards();
        }
    }

    @Test
    public void theCardBagAnswersOnlyAfterConsentWithTheUsersCardsByModule() {
        BankCardDbHelper.getInstance().updateBankCardList(Arrays.asList(
                bankCard("A000000333010101", "6222000011112222"), bankCard("A000000333010102", "6222000033334444")));
        assertNull(query("queryMelmeRa", "104"));
        assertNull(query("queryBankCardNum"));
        // The permission query still answers before consent, reporting "0" in
        // "nfcSecurePermission".
        assertEquals(List.of("0"), column(query("queryNfcPermission"), "nfcSecurePermission"));

        ContentValues consent = new ContentValues();
        consent.put("isfirstshow", "1");
        // An update on the permission path with "isfirstshow" set to "1" gives consent and reports
        // one changed row. The permission query then reports "1".
        assertEquals(1, provider.update(Uri.parse("content://" + AUTHORITY + "/queryNfcPermission"), consent, null, null));
        assertEquals(List.of("1"), column(query("queryNfcPermission"), "nfcSecurePermission"));

        // Several module types travel in one comma-separated argument. Only bank cards are stored,
        // so every row comes back as "104".
        Cursor bank = query("queryMelmeRa", "104,105");
        List<String> types = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<String> links = new ArrayList<>();
        List<String> columns = Arrays.asList(bank.getColumnNames());
        while (bank.moveToNext()) {
            types.add(bank.getString(columns.indexOf("cardType")));
            names.add(bank.getString(columns.indexOf("cardName")));
            links.add(bank.getString(columns.indexOf("cardLink")));
        }
        assertEquals(Arrays.asList("104", "104"), types);
        assertTrue(names.containsAll(Arrays.asList("Bank 6222000011112222", "Bank 6222000033334444")));
        // The expected link's aid parameter carries the account number, not the card's AID.
        assertTrue(links.contains("vivowallet://com.vivo.wallet/nfc_bankcard/cardlist_activity?aid=6222000011112222&activity_type=3"));
        // After consent, a module with no cards gives an empty cursor rather than null.
        assertEquals(0, query("queryMelmeRa", "102").getCount());
        assertEquals(List.of("2"), column(query("queryBankCardNum"), "bankCardNum"));
        // The tables were emptied before the test, so the total card count of 2 is just the two
        // bank cards.
        assertEquals(List.of("2"), column(query("queryCardNum"), "cardNum"));
        assertTrue(column(query("queryCardModule"), "cardModuleType").contains("104"));
    }
}
