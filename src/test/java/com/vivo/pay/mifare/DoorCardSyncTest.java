/*
 * Covers the door-card flow across the app. It tests a wallet sync over SwitchCardService's binder
 * that adds and removes cards at the NFC service, and the card list from the backend stored in the
 * card database and read back through the service proxy and the card-bag provider. It also opens
 * the swipe screen and picks a door card. logIn waits for the start's CPLC reads and adds an
 * account; logOut removes it and withdraws consent. openOnTheOfficeDoor prepares the secure
 * element, the card database, the country code, the location and WorkManager, then waits for the
 * office card to become active. close undoes the activity, the database and the country override.
 */
package com.vivo.pay.mifare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.card.init2.MifareCardService;
import app.card.init2.ServiceRegistry;
import app.nfc.aid.GlobalCardEngine;
import app.res.ids2.ColorResIds;
import app.res.ids2.ResourceIds;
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

import ese.core.PassiveListenManager;

import host.SeSecureElement;
import host.SeStandIns;
import host.VendorNfcService;

import mifare.api.MifareApiClient;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DoorCardSyncTest {

    /**
     * The NFC service object whose doorCards set the sync tests read.
     */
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
        // The openid goes in the account's user-data bundle.
        AccountManager.get(app).addAccountExplicitly(new Account("door", "BBKOnLineService"), null, data);
    }

    /** Logs the test user out again: the account state and the card bag's consent are shared with the later tests. */
    @After
    public void logOut() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsHelper.getInstance(app).put("isfirstshow", true);
        AccountManager.get(app).removeAccountExplicitly(new Account("door", "BBKOnLineService"));
        // The main looper is idled before the version reset, so anything the removal posted has
        // run first.
        shadowOf(Looper.getMainLooper()).idle();
        PayAccountUtils.resetAccountVersion();
    }

    private void awaitDoorCards(Set<String> expected) throws InterruptedException {
        // Waits up to 100 × 50 ms, about five seconds. Equality is exact, so an extra card fails
        // just like a missing one.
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
        // The previous device kind is kept and restored in finally, so a failing transact does not
        // leave the changed kind for later tests.
        NfcDeviceKind old = NfcDeviceKind.set(NfcDeviceUtils.INSTANCE.isSupportEse(), true);
        try {
            // A newly created service supplies the binder on each call.
            IBinder binder = Robolectric.buildService(SwitchCardService.class).create().get().onBind(new Intent());
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // AIDL stubs check this token before dispatching, so it must match the interface's
            // descriptor.
            data.writeInterfaceToken("com.vivo.pay.swing.IAIESwitchCard");
            data.writeString("{\"method\":\"responseSyncWalletNfcCard\",\"data_req\":" + dataReq + "}");
            assertTrue(binder.transact(5, data, reply, 0));
            // Rethrows an exception the service wrote into the reply before the result string is
            // read.
            reply.readException();
            return reply.readString();
        } finally {
            old.restore();
        }
    }

    @Test
    public void walletSyncHandsTheUsersCardsToTheNfcServiceAndTakesThemBack() throws Exception {
        nfc.doorCards.clear();
        // Three uids are sent and only the first two reach the NFC service.
        assertEquals("{\"code\":1}", syncThroughBinder("{\"addList\":[{\"uid\":\"04A1B2C3\"},"
                + "{\"uid\":\"04D4E5F6\"},{\"uid\":\"0BADBAD0\"}]}"));
        awaitDoorCards(Set.of("04A1B2C3", "04D4E5F6"));

        // Deleting one of the two leaves only the other.
        assertEquals("{\"code\":1}", syncThroughBinder("{\"deleteList\":[{\"uid\":\"04A1B2C3\"}]}"));
        awaitDoorCards(Set.of("04D4E5F6"));
    }

    @Test
    public void theDoorCardServiceListsStoresAndChangesTheUsersCards() {
        ReturnMsg<List<MifareCardInfo>> msg = MifareApiClient.getCardList(true, "4", "1").blockingFirst();
        assertEquals("0", msg.code);
        assertEquals(3, msg.data.size());
        // Clearing first makes the first update a change, so it returns true; the identical second
        // update returns false.
        MifareCardDbHelper.getInstance().clearAllCards();
        assertTrue(MifareServiceCommon.updateInstalledCardList(msg.data));
        assertFalse(MifareServiceCommon.updateInstalledCardList(msg.data));

        MifareCardService doors = new ServiceRegistry().createProxy(21);
        List<MifareCardInfo> installed = doors.getMifareCards();
        // The server returned three cards, but the service lists two, in this order.
        assertEquals(Arrays.asList("A000000632020101", "A000000632020102"),
                Arrays.asList(installed.get(0).aid, installed.get(1).aid));
        assertEquals("04A1B2C3", doors.getMifareCard("A000000632020101").getCardId());

        // The card bag's provider (created by the host) lists the user's door cards once the user consented.
        Uri bag = Uri.parse("content://com.vivo.base.nfc.card.bag/");
        NfcMelmeRaProvider provider = Robolectric.setupContentProvider(NfcMelmeRaProvider.class, bag.getAuthority());
        ContentValues consent = new ContentValues();
        consent.put("isfirstshow", "1");
        // Consent is stored through the provider's update path before the query; only then are
        // cards listed.
        provider.update(Uri.withAppendedPath(bag, "queryNfcPermission"), consent, null, null);
        Cursor cards = provider.query(Uri.withAppendedPath(bag, "queryMelmeRa"), null, null, new String[]{"101"}, null);
        List<String> aids = new ArrayList<>();
        while (cards.moveToNext()) {
            aids.add(cards.getString(cards.getColumnIndexOrThrow("cardAid")));
        }
        assertEquals(Arrays.asList("A000000632020101", "A000000632020102"), aids);

        // Changing the state of one of the two cards leaves a count of one.
        assertTrue(doors.setMifareCardState("A000000632020101", 0));
        assertEquals(1, doors.getMifareCardCount());
    }

    private static final String HOME = "A000000632020101";
    private static final String OFFICE = "A000000632020102";

    /**
     * Opens the swipe screen on the office door card, the user's door cards stored and on the secure
     * element, the phone in China (its mobile country code) and where the phone is known.
     */
    private ActivityController<NewSwipeActivity> openOnTheOfficeDoor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("persist.radio.vivo.mcc", "460");
        // The app keeps the SE service it bound for the process: it binds this test's element again.
        Executors.newSingleThreadExecutor().submit(SeCardFacade::releaseService).get();
        // Both applets must exist on the element for either card to be switched on.
        SeStandIns.se.add(new SeSecureElement.Applet(HOME));
        SeStandIns.se.add(new SeSecureElement.Applet(OFFICE));
        MifareCardDbHelper.getInstance().clearAllCards();
        MifareServiceCommon.updateInstalledCardList(MifareApiClient.getCardList(false, "4", "1").blockingFirst().data);
        // The user let the app use the location; the phone knows where it is.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.94);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // Initialised before the activity opens, so any work it schedules goes to the test
        // WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        ActivityController<NewSwipeActivity> controller = Robolectric.buildActivity(NewSwipeActivity.class,
                new Intent("vivo.intent.action.NFC_BASEAPP_SWIPE_ACTIVITY").setPackage(app.getPackageName())
                        .putExtra("extra.aid", OFFICE)).setup();
        NewSwipeActivity activity = controller.get();
        // Waits up to 250 × 20 ms, five seconds, for the office card to become active.
        for (int i = 0; i < 250 && !SeStandIns.se.applet(OFFICE).active; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(SeStandIns.se.applet(OFFICE).active);
        return controller;
    }

    private static int indexOf(NewSwipeActivity activity, String aid) {
        // Linear search by AID; it throws instead of returning -1 when the card is not listed.
        for (int i = 0; i < activity.getCardList().size(); i++) {
            if (aid.equals(activity.getCardList().get(i).getAid())) {
                return i;
            }
        }
        throw new AssertionError(aid + " not shown");
    }

    private static void close(ActivityController<NewSwipeActivity> controller) {
        // Full lifecycle teardown, then the database and the country-code override are reset for
        // later tests.
        controller.pause().stop().destroy();
        MifareCardDbHelper.getInstance().clearAllCards();
        ShadowSystemProperties.override("persist.radio.vivo.mcc", null);
    }

    /**
     * A tap on the door card that needs activation sends its uid with the phone's position and its
     * address to the server; once the server accepted it, the card is switched on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedDoorCardIsActivatedWithThePlaceThePhoneIsAtAndSwitchedOn() throws Exception {
        // Wall-clock start time, used to tell this test's activation request from older ones by
        // its x-request-time header.
        long start = System.currentTimeMillis();
        ActivityController<NewSwipeActivity> controller = openOnTheOfficeDoor();
        try {
            NewSwipeActivity activity = controller.get();
            // The stack takes taps once its opening has settled, and no second one within 500 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(500);
            // performClick returns true only if the card image had a click listener.
            assertTrue(activity.getCardView(indexOf(activity, HOME)).itemView
                    .findViewById(com.vivo.nfcbaseapp.R.id.cardImageId).performClick());
            ShadowLooper.idleMainLooper();
            BackendServer.Request activation = BackendServer.get().lastRequest("/nfc/b/door/crack/active/v1");
            // Polls up to 200 × 25 ms, five seconds, until the last activation request is at least
            // as new as start.
            for (int i = 0; i < 200 && (activation == null
                    || Long.parseLong(activation.headers.get("x-request-time")) < start); i++) {
                Thread.sleep(25);
                activation = BackendServer.get().lastRequest("/nfc/b/door/crack/active/v1");
            }
            assertEquals("04A1B2C3", activation.params.get("uid"));
            // Longitude comes first, then latitude: 113.94 and 22.54 become "113.94,22.54".
            assertEquals("113.94,22.54", activation.params.get("gps"));
            assertEquals("Keyuan Road 1, Nanshan, Shenzhen", activation.params.get("gpsAddress"));
            assertEquals("Shenzhen", activation.params.get("gpsAddressCity"));
            assertEquals("Nanshan", activation.params.get("gpsAddressDistrict"));
            // The door card is switched on on the secure element and is the card in use.
            for (int i = 0; i < 200 && !HOME.equals(GlobalCardEngine.getInstance().getDefaultSelectAid()); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(SeStandIns.se.applet(HOME).active);
            assertFalse(SeStandIns.se.applet(OFFICE).active);
            assertEquals(HOME, GlobalCardEngine.getInstance().getDefaultSelectAid());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View root = activity.getWindow().getDecorView();
            // With NATIVE graphics mode the drawn bitmap holds rendered pixels; it is saved under
            // target for inspection.
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            try (OutputStream out = new FileOutputStream("target/door-card-activated.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            close(controller);
        }
    }

    /**
     * Without network the same pick of the door card (on a flip phone, by paging to it) shows on
     * its page that it needs a connection, and asks the server nothing.
     */
    @Test
    public void withoutNetworkTheDoorCardsPageAsksForAConnectionAndNothingIsSent() throws Exception {
        // Both overrides are cleared in finally, so later tests see neither.
        ShadowSystemProperties.override("ro.vivo.device.type", "flip");
        System.setProperty("robolectric.createActivityContexts", "true");
        ActivityController<NewSwipeActivity> controller = openOnTheOfficeDoor();
        try {
            NewSwipeActivity activity = controller.get();
            // Recorded before the pick; assertSame later proves that no newer activation request
            // arrived.
            BackendServer.Request before = BackendServer.get().lastRequest("/nfc/b/door/crack/active/v1");
            Application app = RuntimeEnvironment.getApplication();
            // No active network info makes the phone appear offline.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            ViewPager2 pager = activity.findViewById(com.vivo.nfcbaseapp.R.id.view_pager);
            int home = indexOf(activity, HOME);
            pager.setCurrentItem(home, true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // ViewPager2's first child is its inner RecyclerView, which gives the page view of the
            // home position.
            View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(home).itemView;
            TextView tip = page.findViewById(ResourceIds.actionLayoutId).findViewById(ResourceIds.hintTextId);
            assertTrue(tip.isShown());
            assertEquals(activity.getString(ColorResIds.tipTextRes), tip.getText().toString());
            assertSame(before, BackendServer.get().lastRequest("/nfc/b/door/crack/active/v1"));
            assertFalse(SeStandIns.se.applet(HOME).active);
        } finally {
            close(controller);
            System.clearProperty("robolectric.createActivityContexts");
            ShadowSystemProperties.override("ro.vivo.device.type", null);
        }
    }

    /**
     * Back on the network but with the location off and unknown, the next pick of the door card
     * shows on the same page that it needs the location, and its button opens the location settings.
     */
    @Test
    public void withTheLocationOffTheDoorCardsPageAsksForItAfterItAskedForAConnection() throws Exception {
        ShadowSystemProperties.override("ro.vivo.device.type", "flip");
        System.setProperty("robolectric.createActivityContexts", "true");
        ActivityController<NewSwipeActivity> controller = openOnTheOfficeDoor();
        try {
            NewSwipeActivity activity = controller.get();
            Application app = RuntimeEnvironment.getApplication();
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            // Kept so the network can be restored before the location is turned off.
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            ViewPager2 pager = activity.findViewById(com.vivo.nfcbaseapp.R.id.view_pager);
            int home = indexOf(activity, HOME);
            pager.setCurrentItem(home, true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The network is back before the location goes, so the second pick reports the
            // location problem and not the connection.
            shadowOf(connectivity).setActiveNetworkInfo(network);
            LocationManager location = app.getSystemService(LocationManager.class);
            shadowOf(location).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
            shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            // The page picks the card again (as when the user pages back to it).
            activity.onCardSelected(activity.getCardList().get(home), home, true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            View panel = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(home).itemView
                    .findViewById(ResourceIds.actionLayoutId);
            TextView tip = panel.findViewById(ResourceIds.hintTextId);
            assertTrue(tip.isShown());
            assertEquals(activity.getString(ColorResIds.alternateTipTextRes), tip.getText().toString());
            panel.findViewById(ResourceIds.primaryButtonId).performClick();
            // The button's intent is captured by the activity's shadow rather than actually
            // started.
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        } finally {
            close(controller);
            // The passive card service keeps the office card as the active one for the process.
            PassiveListenManager.getPassiveCardService().setActiveAid("");
            System.clearProperty("robolectric.createActivityContexts");
            ShadowSystemProperties.override("ro.vivo.device.type", null);
        }
    }
}
