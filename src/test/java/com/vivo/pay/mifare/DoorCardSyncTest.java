package com.vivo.pay.mifare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import app.card.init2.MifareCardService;
import app.card.init2.ServiceRegistry;
import app.wallet.cplc.NfcDeviceKind;
import app.wallet.mifare.db.MifareCardDbHelper;

import com.vivo.pay.application.StartWork;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.secard.SeCardFacade;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.contentprovider.NfcMelmeRaProvider;
import com.vivo.pay.mifare.services.MifareServiceCommon;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.service.SwitchCardService;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import host.SeStandIns;
import host.VendorNfcService;

import mifare.api.MifareApiClient;

import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DoorCardSyncTest {

    private final VendorNfcService nfc = VendorNfcService.get();

    /** The start has registered the door cards; the user logs in. */
    @Before
    public void logIn() throws Exception {
        // The start reads the CPLC on worker threads; this test waits until that is done.
        StartWork.awaitCplc();
        Application app = RuntimeEnvironment.getApplication();
        PayAccountUtils.resetAccountVersion();
        Bundle data = new Bundle();
        data.putString("openid", "open-door");
        AccountManager.get(app).addAccountExplicitly(new Account("door", "BBKOnLineService"), null, data);
    }

    /** Logs the test user out again: the account state and the card bag's consent are shared with the later tests. */
    @After
    public void logOut() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsHelper.getInstance(app).put("isfirstshow", true);
        AccountManager.get(app).removeAccountExplicitly(new Account("door", "BBKOnLineService"));
        shadowOf(Looper.getMainLooper()).idle();
        PayAccountUtils.resetAccountVersion();
    }

    private void awaitDoorCards(Set<String> expected) throws InterruptedException {
        for (int i = 0; i < 100 && !nfc.doorCards.equals(expected); i++) {
            Thread.sleep(50);
        }
        assertEquals(expected, nfc.doorCards);
    }

    /**
     * The wallet's sync request through SwitchCardService's binder (getCardInfo, code 5) on a phone
     * with the low-cost NFC controller: the binder reaches the Kotlin service by its ARouter route.
     */
    private String syncThroughBinder(String dataReq) throws Exception {
        NfcDeviceKind old = NfcDeviceKind.set(NfcDeviceUtils.INSTANCE.isSupportEse(), true);
        try {
            IBinder binder = Robolectric.buildService(SwitchCardService.class).create().get().onBind(new Intent());
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            data.writeInterfaceToken("com.vivo.pay.swing.IAIESwitchCard");
            data.writeString("{\"method\":\"responseSyncWalletNfcCard\",\"data_req\":" + dataReq + "}");
            assertTrue(binder.transact(5, data, reply, 0));
            reply.readException();
            return reply.readString();
        } finally {
            old.restore();
        }
    }

    @Test
    public void walletSyncHandsTheUsersCardsToTheNfcServiceAndTakesThemBack() throws Exception {
        nfc.doorCards.clear();
        assertEquals("{\"code\":1}", syncThroughBinder("{\"addList\":[{\"uid\":\"04A1B2C3\"},"
                + "{\"uid\":\"04D4E5F6\"},{\"uid\":\"0BADBAD0\"}]}"));
        awaitDoorCards(Set.of("04A1B2C3", "04D4E5F6"));

        assertEquals("{\"code\":1}", syncThroughBinder("{\"deleteList\":[{\"uid\":\"04A1B2C3\"}]}"));
        awaitDoorCards(Set.of("04D4E5F6"));
    }

    @Test
    public void theDoorCardServiceListsStoresAndChangesTheUsersCards() {
        ReturnMsg<List<MifareCardInfo>> msg = MifareApiClient.getCardList(true, "4", "1").blockingFirst();
        assertEquals("0", msg.code);
        assertEquals(3, msg.data.size());
        MifareCardDbHelper.getInstance().clearAllCards();
        assertTrue(MifareServiceCommon.updateInstalledCardList(msg.data));
        assertFalse(MifareServiceCommon.updateInstalledCardList(msg.data));

        MifareCardService doors = new ServiceRegistry().createProxy(21);
        List<MifareCardInfo> installed = doors.getMifareCards();
        assertEquals(Arrays.asList("A000000632020101", "A000000632020102"),
                Arrays.asList(installed.get(0).aid, installed.get(1).aid));
        assertEquals("04A1B2C3", doors.getMifareCard("A000000632020101").getCardId());

        // The card bag's provider (created by the host) lists the user's door cards once the user consented.
        Uri bag = Uri.parse("content://com.vivo.base.nfc.card.bag/");
        NfcMelmeRaProvider provider = Robolectric.setupContentProvider(NfcMelmeRaProvider.class, bag.getAuthority());
        ContentValues consent = new ContentValues();
        consent.put("isfirstshow", "1");
        provider.update(Uri.withAppendedPath(bag, "queryNfcPermission"), consent, null, null);
        Cursor cards = provider.query(Uri.withAppendedPath(bag, "queryMelmeRa"), null, null, new String[]{"101"}, null);
        List<String> aids = new ArrayList<>();
        while (cards.moveToNext()) {
            aids.add(cards.getString(cards.getColumnIndexOrThrow("cardAid")));
        }
        assertEquals(Arrays.asList("A000000632020101", "A000000632020102"), aids);

        assertTrue(doors.setMifareCardState("A000000632020101", 0));
        assertEquals(1, doors.getMifareCardCount());
    }

    /** The APDUs the secure element received from the given index on. */
    private static List<String> seCommandsSince(int from) {
        synchronized (SeStandIns.se) {
            return new ArrayList<>(SeStandIns.se.log.subList(from, SeStandIns.se.log.size()));
        }
    }

    /**
     * The swipe screen's activation command for the chosen door card (message 105) sends the card's
     * uid with the phone's position and its address to the server; once the server accepted it,
     * the card is switched on.
     */
    @Test
    public void aDoorCardIsActivatedWithThePlaceThePhoneIsAtAndSwitchedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app keeps the SE service it bound for the process: it binds this test's element again.
        Executors.newSingleThreadExecutor().submit(SeCardFacade::releaseService).get();
        MifareCardDbHelper.getInstance().clearAllCards();
        MifareServiceCommon.updateInstalledCardList(MifareApiClient.getCardList(false, "4", "1").blockingFirst().data);
        // The user let the app use the location; the phone knows where it is.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.94);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        long start = System.currentTimeMillis();
        ActivityController<NewSwipeActivity> controller = Robolectric.buildActivity(NewSwipeActivity.class,
                new Intent("vivo.intent.action.NFC_BASEAPP_SWIPE_ACTIVITY").setPackage(app.getPackageName())
                        .putExtra("extra.aid", "A000000632020101")).setup();
        try {
            NewSwipeActivity activity = controller.get();
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < 250 && activity.isCardSwitchingFlag(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("04A1B2C3", activity.getCardMgtCycler().currentCard.getCardId());
            int seen = seCommandsSince(0).size();
            activity.activateCard();
            BackendServer.Request activation = BackendServer.get().lastRequest("/nfc/b/door/crack/active/v1");
            for (int i = 0; i < 200 && (activation == null
                    || Long.parseLong(activation.headers.get("x-request-time")) < start); i++) {
                Thread.sleep(25);
                activation = BackendServer.get().lastRequest("/nfc/b/door/crack/active/v1");
            }
            assertEquals("04A1B2C3", activation.params.get("uid"));
            assertEquals("113.94,22.54", activation.params.get("gps"));
            assertEquals("Keyuan Road 1, Nanshan, Shenzhen", activation.params.get("gpsAddress"));
            assertEquals("Shenzhen", activation.params.get("gpsAddressCity"));
            assertEquals("Nanshan", activation.params.get("gpsAddressDistrict"));
            // The secure element is told to switch the door card on.
            String switchOn = "80F001010A4F08A000000632020101";
            for (int i = 0; i < 200 && !seCommandsSince(seen).contains(switchOn); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(seCommandsSince(seen).contains(switchOn));
        } finally {
            controller.pause().stop().destroy();
            MifareCardDbHelper.getInstance().clearAllCards();
        }
    }
}
