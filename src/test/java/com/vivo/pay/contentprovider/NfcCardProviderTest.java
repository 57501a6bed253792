package com.vivo.pay.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.nfc.ProviderCaller;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import app.nfc.aid.GlobalCardEngine;
import app.wallet.mifare.db.MifareCardDbHelper;

import org.junit.After;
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
    private static final String AUTHORITY = "com.nfc.baseapp.nfccard";
    private static final Account USER = new Account("card-user", "BBKOnLineService");

    private NfcCardProvider provider;

    @Before
    public void startProviderWithALoggedInUser() {
        Application app = RuntimeEnvironment.getApplication();
        PayAccountUtils.resetAccountVersion();
        Bundle data = new Bundle();
        data.putString("openid", "open-card-user");
        AccountManager.get(app).addAccountExplicitly(USER, null, data);
        provider = Robolectric.setupContentProvider(NfcCardProvider.class, AUTHORITY);
        MifareCardDbHelper.getInstance().clearAllCards();
    }

    @After
    public void logOut() {
        AccountManager.get(RuntimeEnvironment.getApplication()).removeAccountExplicitly(USER);
        shadowOf(Looper.getMainLooper()).idle();
        PayAccountUtils.resetAccountVersion();
    }

    private static MifareCardInfo doorCard(String aid, String uid) {
        MifareCardInfo card = new MifareCardInfo();
        card.aid = aid;
        card.uid = uid;
        card.cardName = "Door " + uid;
        card.cardStatus = "1";
        card.openid = "open-card-user";
        return card;
    }

    private Cursor query(String path, String selection) {
        return provider.query(Uri.parse("content://" + AUTHORITY + "/" + path), null, selection, null, null);
    }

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
        ProviderCaller.callAs(provider, "com.vivo.card.widget", 10123);
        MifareCardDbHelper.getInstance().syncCards(Arrays.asList(
                doorCard("A000000632020101", "04A1B2C3"), doorCard("A000000632020102", "04D4E5F6")));
        GlobalCardEngine.getInstance().setActiveAid("A000000632020102");

        Cursor active = query("activeCard", "immediately_get_data");
        assertTrue(active.moveToFirst());
        assertEquals("A000000632020102", active.getString(0));
        assertEquals("2", active.getString(1));

        // The same caller asking again within a second gets nothing.
        assertNull(query("queryCards", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        Cursor cards = query("queryCards", null);
        List<String> aids = column(cards, "card.aid");
        assertTrue(aids.containsAll(Arrays.asList("A000000632020101", "A000000632020102")));

        // A card added later shows only once the caller asks for fresh data.
        MifareCardDbHelper.getInstance().syncCards(Arrays.asList(doorCard("A000000632020101", "04A1B2C3"),
                doorCard("A000000632020102", "04D4E5F6"), doorCard("A000000632020103", "04778899")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(!column(query("queryCards", null), "card.aid").contains("A000000632020103"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(column(query("queryCards", "immediately_get_data"), "card.aid").contains("A000000632020103"));
    }

    @Test
    public void theWidgetPermissionFollowsTheWalletSecuritySetting() {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "vivo_wallet_start_security", 0);
        assertEquals(List.of("0"), column(query("nfcWidgetPermission", "immediately_get_config"), "nfc.widget.permission"));
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "vivo_wallet_start_security", 1);
        Cursor cursor = query("nfcWidgetPermission", "immediately_get_config");
        assertNotNull(cursor);
        assertEquals(List.of("1"), column(cursor, "nfc.widget.permission"));
    }
}
