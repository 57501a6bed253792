/*
 * Calls NfcCardProvider.query directly, with content URIs whose path picks the query and whose
 * selection carries flags such as "immediately_get_data". The first case shows that bank-card
 * lists are throttled per caller within a second and otherwise served from a cache until the flag
 * asks for fresh data. The second case shows that transit cards return every time, and the third
 * that widget-permission answers follow a secure setting. Card tables are process-wide, so each
 * case empties or clears the tables it fills.
 */
package com.vivo.pay.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.nfc.ProviderCaller;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;

import app.card.init.db.BusCardDbHelper;
import app.nfc.aid.GlobalCardEngine;
import banner.db.BankCardDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NfcCardProviderTest {
    /**
     * Authority the provider is attached under. It also forms every query URI.
     */
    private static final String AUTHORITY = "com.nfc.baseapp.nfccard";

    private NfcCardProvider provider;

    @Before
    public void startProvider() {
        // A new provider for each test, so throttle and cache state from an earlier case does not
        // carry over. The bank table is shared, so it is emptied.
        provider = Robolectric.setupContentProvider(NfcCardProvider.class, AUTHORITY);
        BankCardDbHelper.getInstance().deleteAllBankCards();
    }

    private static NfcBankCardInfo bankCard(String aid, String accountNo) {
        NfcBankCardInfo card = new NfcBankCardInfo();
        card.aid = aid;
        card.cardAcctNo = accountNo;
        card.bankName = "Bank " + accountNo;
        return card;
    }

    /**
     * Projection, selection args and sort order are null. Only the path and the selection flag
     * steer the provider.
     */
    private Cursor query(String path, String selection) {
        return provider.query(Uri.parse("content://" + AUTHORITY + "/" + path), null, selection, null, null);
    }

    /**
     * Reads the named column from every remaining row, starting at the cursor's current position.
     * An absent column gives index -1.
     */
    private static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        int index = Arrays.asList(cursor.getColumnNames()).indexOf(name);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(index));
        }
        return values;
    }

    @Test
    public void installedCardsAreListedThrottledPerCallerAndReloadedOnRequest() throws Exception {
        // Makes the queries that follow come from one package and uid, so the per-caller throttle
        // counts them together.
        ProviderCaller.callAs(provider, "com.vivo.card.widget", 10123);
        BankCardDbHelper.getInstance().updateBankCardList(Arrays.asList(
                bankCard("A000000333010101", "6222000011112222"), bankCard("A000000333010102", "6222000033334444")));
        // Makes the second card the active one, which the "activeCard" query must return.
        GlobalCardEngine.getInstance().setActiveAid("A000000333010102");

        // This call counts as the caller's first request in the current second. That is why the
        // plain "queryCards" request right after it gets null.
        Cursor active = query("activeCard", "immediately_get_data");
        assertTrue(active.moveToFirst());
        assertEquals("A000000333010102", active.getString(0));
        // Column 1 holds the string "3" for this active bank card.
        assertEquals("3", active.getString(1));

        // The same caller asking again within a second gets nothing.
        assertNull(query("queryCards", null));
        // Advances the clock 1.1 s, past the one-second throttle window, so the next request is
        // answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        List<String> aids = column(query("queryCards", null), "card.aid");
        assertTrue(aids.containsAll(Arrays.asList("A000000333010101", "A000000333010102")));

        // A card added later shows only once the caller asks for fresh data.
        BankCardDbHelper.getInstance().updateBankCardList(Arrays.asList(bankCard("A000000333010103", "6222000055556666")));
        // Moves past the window the previous request opened. Without this, the next request would
        // get null instead of a cursor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Without the flag the answer comes from the cached list, which was taken before the third
        // card was stored.
        assertFalse(column(query("queryCards", null), "card.aid").contains("A000000333010103"));
        // Another window has to pass because the previous request started a new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(column(query("queryCards", "immediately_get_data"), "card.aid").contains("A000000333010103"));
    }

    @Test
    public void transitCardsAreListedWithNameBalanceAndCitiesForEveryCall() {
        InstallCardInfo transit = new InstallCardInfo();
        transit.aid = "535A542E57414C4C45542E454E56";
        transit.cardName = "Shenzhen transit";
        transit.shortCardName = "Shenzhen";
        // Balance 1250 is expected back as the string "1250" in column 3.
        transit.balance = 1250;
        transit.sptCities = "Shenzhen,Dongguan";
        assertTrue(BusCardDbHelper.getInstance().insertBusCard(transit));
        try {
            Cursor cursor = query("queryBusCards", null);
            assertTrue(cursor.moveToFirst());
            // The expected columns are aid, "1", short name, balance and cities. The short name is
            // returned, not the full card name.
            assertEquals(Arrays.asList(transit.aid, "1", "Shenzhen", "1250", "Shenzhen,Dongguan"),
                    Arrays.asList(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
            // Transit cards are not throttled: the same caller asking again gets them too.
            assertEquals(1, query("queryBusCards", null).getCount());
        } finally {
            // The bus-card table outlives the test, so the card is removed even if an assertion
            // fails.
            BusCardDbHelper.getInstance().clearBusCards();
        }
    }

    @Test
    public void theWidgetPermissionAndAddressFollowTheWalletSecuritySetting() {
        // The secure setting is 0 here and 1 below. The permission column echoes it as "0" and
        // "1".
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "vivo_wallet_start_security", 0);
        assertEquals(List.of("0"), column(query("nfcWidgetPermission", "immediately_get_config"), "nfc.widget.permission"));
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "vivo_wallet_start_security", 1);
        Cursor cursor = query("nfcWidgetPermission", "immediately_get_config");
        assertNotNull(cursor);
        assertEquals(List.of("1"), column(cursor, "nfc.widget.permission"));
        // With the location permission the address is looked up, from empty coordinates: no locality.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Without coordinates the lookup finds no place, so the locality comes back as a single
        // empty string rather than a null cursor.
        assertEquals(List.of(""), column(query("queryAddress", "immediately_get_config"), "address.locality"));
    }
}
