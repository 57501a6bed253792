package com.vivo.pay.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import app.wallet.mifare.db.MifareCardDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NfcMelmeRaProviderTest {
    private static final String AUTHORITY = "com.vivo.base.nfc.card.bag";
    private static final Account USER = new Account("bag-user", "BBKOnLineService");

    private NfcMelmeRaProvider provider;

    @Before
    public void startProviderWithALoggedInUser() {
        Application app = RuntimeEnvironment.getApplication();
        PayAccountUtils.resetAccountVersion();
        Bundle data = new Bundle();
        data.putString("openid", "open-bag-user");
        AccountManager.get(app).addAccountExplicitly(USER, null, data);
        provider = Robolectric.setupContentProvider(NfcMelmeRaProvider.class, AUTHORITY);
        SharedPrefsHelper.getInstance(BaseApplication.getApp()).put("isfirstshow", true);
        MifareCardDbHelper.getInstance().clearAllCards();
    }

    @After
    public void logOut() {
        AccountManager.get(RuntimeEnvironment.getApplication()).removeAccountExplicitly(USER);
        shadowOf(Looper.getMainLooper()).idle();
        PayAccountUtils.resetAccountVersion();
    }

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

    private static MifareCardInfo doorCard(String aid, String uid) {
        MifareCardInfo card = new MifareCardInfo();
        card.aid = aid;
        card.uid = uid;
        card.cardName = "Door " + uid;
        card.cardStatus = "1";
        card.openid = "open-bag-user";
        return card;
    }

    @Test
    public void theCardBagAnswersOnlyAfterConsentWithTheUsersCardsByModule() {
        MifareCardDbHelper.getInstance().syncCards(Arrays.asList(
                doorCard("A000000632020101", "04A1B2C3"), doorCard("A000000632020102", "04D4E5F6")));
        assertNull(query("queryMelmeRa", "101"));
        assertNull(query("queryCardNum"));
        assertEquals(List.of("0"), column(query("queryNfcPermission"), "nfcSecurePermission"));

        ContentValues consent = new ContentValues();
        consent.put("isfirstshow", "1");
        assertEquals(1, provider.update(Uri.parse("content://" + AUTHORITY + "/queryNfcPermission"), consent, null, null));
        assertEquals(List.of("1"), column(query("queryNfcPermission"), "nfcSecurePermission"));

        Cursor doors = query("queryMelmeRa", "101,105");
        List<String> aids = new ArrayList<>();
        List<String> links = new ArrayList<>();
        int aid = Arrays.asList(doors.getColumnNames()).indexOf("cardAid");
        int link = Arrays.asList(doors.getColumnNames()).indexOf("cardLink");
        while (doors.moveToNext()) {
            assertEquals("101", doors.getString(0));
            aids.add(doors.getString(aid));
            links.add(doors.getString(link));
        }
        assertEquals(Arrays.asList("A000000632020101", "A000000632020102"), aids);
        assertTrue(links.get(0).startsWith("vivowallet://com.vivo.wallet/mifare/MifareGuidanceActivity?aid=A000000632020101"));
        assertEquals(0, query("queryMelmeRa", "102").getCount());
        assertTrue(Integer.parseInt(column(query("queryCardNum"), "cardNum").get(0)) >= 2);
        assertTrue(column(query("queryCardModule"), "cardModuleType").contains("104"));
    }
}
