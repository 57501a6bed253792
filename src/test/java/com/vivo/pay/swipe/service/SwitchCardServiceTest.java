/*
 * Starts SwitchCardService with Robolectric under each swing mode and checks what it opens or
 * switches. It also drives the shutdown and boot messages and two binder transaction codes. setUp
 * starts the swipe test environment and saves one transit card with a balance of 2000. tearDown
 * removes both AI-engine preference keys and finishes the environment. Card switches reach
 * SeStandIns.se from pooled work, so the tests poll with awaitActive and awaitPrev instead of
 * asserting right after a start.
 */
package com.vivo.pay.swipe.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.Settings;

import app.card.init.db.BusCardDbHelper;
import app.nfc.aid.ChooseModeSettings;
import app.nfc.aid.GlobalCardEngine;
import app.nfc.aid.SwingModeController;

import host.SeStandIns;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.swipe.SwipeTestStart;
import com.vivo.pay.swipe.view.SwipeFloatWindowManager;
import com.vivo.pay.swipe.view.SwipeFloatWindowView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;

/**
 * The background switch service: what a start does in each swing mode, the boot/shutdown card
 * restore, and its binder for the AI engine.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchCardServiceTest {

    /** A transit card installed on the secure element stand-in, not active. */
    private static final String BUS_AID = SeStandIns.LNT;

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SwipeTestStart.start(app);
        Settings.Secure.putInt(app.getContentResolver(), "vivo_wallet_start_security", 1);
        InstallCardInfo card = new InstallCardInfo();
        card.aid = BUS_AID;
        card.cardNo = "31040000123";
        card.cardName = "Beijing transit";
        // A balance of 2000 lets mode 2 switch in the background. The low-balance test lowers it
        // to 500, and the service then opens the swipe screen instead.
        card.balance = 2000;
        BusCardDbHelper.getInstance().saveBusCard(card);
    }

    @After
    public void tearDown() throws Exception {
        // Both AI-engine keys are removed after each test; the manual-choice binder test sets
        // key_sp_aie_switch_control.
        SharedPrefsHelper.getInstance(app).remove("key_sp_aie_switch_control");
        SharedPrefsHelper.getInstance(app).remove("key_sp_aie_switch");
        SwipeTestStart.finish();
    }

    private void start(Intent intent) {
        // create runs before startCommand (flags 0, start id 1), and the idle runs any work the
        // start posted to the main looper.
        Robolectric.buildService(SwitchCardService.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void modeZeroOpensTheSwipeScreen() {
        SwingModeController.setSwingMode(0);
        start(new Intent().putExtra("lb_from", "3"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("vivo.intent.action.NFC_BASEAPP_SWIPE_ACTIVITY", started.getAction());
        // Mode 0 passes lb_from through unchanged and marks the start as coming from this service.
        assertEquals("3", started.getStringExtra("lb_from"));
        assertTrue(started.getBooleanExtra("from_switch_card_service", false));
    }

    @Test
    public void modeOneShowsTheFloatWindowWithTheCards() throws Exception {
        SwingModeController.setSwingMode(1);
        start(new Intent());

        // The float window view is a private field of the manager singleton, so it is read by
        // reflection. Being attached to a window means it is on screen.
        Field field = SwipeFloatWindowManager.class.getDeclaredField("floatWindowView");
        field.setAccessible(true);
        SwipeFloatWindowView view = (SwipeFloatWindowView) field.get(SwipeFloatWindowManager.getInstance());
        assertTrue(view.isAttachedToWindow());
        assertTrue(GlobalCardEngine.forceSwitchPending);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void modeTwoActivatesTheCardInTheBackground() throws Exception {
        SwingModeController.setSwingMode(2);
        start(new Intent());

        // Mode 2 records the card as active in the engine right away, with the engine flag still
        // false. The applet on the secure element becomes active later.
        assertEquals(BUS_AID, GlobalCardEngine.activeCardInfo.getAid());
        assertFalse(GlobalCardEngine.enabled);
        assertNull(shadowOf(app).getNextStartedActivity());
        awaitActive(BUS_AID);
    }

    /** Waits for the pooled switch to make the card active on the secure element. */
    private static void awaitActive(String aid) throws InterruptedException {
        // The wait has a 5-second deadline and idles the main looper each round. If the applet is
        // still inactive at the deadline, the final assert fails.
        long end = System.currentTimeMillis() + 5000;
        while (!SeStandIns.se.applet(aid).active && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(SeStandIns.se.applet(aid).active);
    }

    @Test
    public void lowBalanceOrSignedOutUserNeverSwitchesInTheBackground() {
        SwingModeController.setSwingMode(2);
        BusCardDbHelper.getInstance().updateBusCardBalance(500, BUS_AID);
        start(new Intent());
        assertEquals("vivo.intent.action.NFC_BASEAPP_SWIPE_ACTIVITY", shadowOf(app).getNextStartedActivity().getAction());

        // With the account removed, even mode 0, which otherwise opens the swipe screen, starts
        // nothing.
        AccountManager.get(app).removeAccountExplicitly(new Account("alice", "BBKOnLineService"));
        SwingModeController.setSwingMode(0);
        start(new Intent());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shutdownMessageSwitchesToTheShutdownCardAndBootRestoresTheCardBefore() throws Exception {
        InstallCardInfo before = new InstallCardInfo();
        before.aid = SeStandIns.SZT;
        before.cardNo = "12345678";
        before.balance = 10000;
        BusCardDbHelper.getInstance().saveBusCard(before);
        GlobalCardEngine.getInstance().setActiveAid(SeStandIns.SZT);
        // The shutdown card is stored with the suffix "_1", yet the applet made active is BUS_AID
        // itself.
        ChooseModeSettings.setShutdownAid(BUS_AID + "_1");
        start(new Intent().putExtra("msg", 1));

        // msg 1 activates the shutdown card, deactivates the card active before, and stores that
        // card, SZT, to restore at boot.
        awaitActive(BUS_AID);
        assertFalse(SeStandIns.se.applet(SeStandIns.SZT).active);
        awaitPrev(SeStandIns.SZT);

        // the engine's record of the active card, as the refresh from the SE leaves it after boot
        GlobalCardEngine.getInstance().setActiveAid(BUS_AID);
        // msg 0 reactivates the stored SZT, turns the transit card off and clears the stored card
        // to an empty string.
        start(new Intent().putExtra("msg", 0));
        awaitActive(SeStandIns.SZT);
        assertFalse(SeStandIns.se.applet(BUS_AID).active);
        awaitPrev("");
    }

    /** Waits for the pooled switch to store the card to restore at boot. */
    private static void awaitPrev(String aid) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Only a sleep is used here, with no looper idle, because the stored card is written by
        // the pooled work.
        while (!aid.equals(ChooseModeSettings.getPrevActivateAid()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(aid, ChooseModeSettings.getPrevActivateAid());
    }

    @Test
    public void binderRefreshRestoresTheCardActiveBeforeShutdown() throws Exception {
        ChooseModeSettings.setPrevActivateAid(BUS_AID);
        // The binder is taken from onBind without a start command.
        IBinder binder = Robolectric.buildService(SwitchCardService.class).create().get().onBind(new Intent());

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The token must match the interface descriptor, or the stub's interface check rejects the
        // call.
        data.writeInterfaceToken("com.vivo.pay.swing.IAIESwitchCard");
        // Code 2 is the refresh call; readException rethrows any exception the service wrote into
        // the reply.
        assertTrue(binder.transact(2, data, reply, 0));
        reply.readException();

        awaitActive(BUS_AID);
    }

    @Test
    public void binderSwitchCardMakesTheFirstListedCardActiveInManualChoice() throws Exception {
        ChooseModeSettings.setChooseCardMode(2);
        // Card mode 2 and the AI-engine control flag set to true are the conditions this test sets
        // before the switch call.
        SharedPrefsHelper.getInstance(app).put("key_sp_aie_switch_control", true);
        IBinder binder = Robolectric.buildService(SwitchCardService.class).create().get().onBind(new Intent());

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.vivo.pay.swing.IAIESwitchCard");
        // The JSON list holds one entry naming the transit card by its AID.
        data.writeString("[{\"nfcType\":1,\"nfcId\":\"" + BUS_AID + "\"}]");
        // the AI engine calls in from another process: the call runs on a binder thread
        assertTrue(Executors.newSingleThreadExecutor().submit(() -> binder.transact(1, data, reply, 0)).get());
        reply.readException();

        // The listed card is recorded as the last swiped card, and its applet later becomes
        // active.
        assertEquals(BUS_AID, GlobalCardEngine.getInstance().getLastSwipeCard());
        awaitActive(BUS_AID);
    }
}
