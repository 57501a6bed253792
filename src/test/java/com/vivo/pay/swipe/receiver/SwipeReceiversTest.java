/*
 * Exercises the swipe module's NFC and SE receivers, either by calling onReceive directly or by
 * sending a broadcast to a receiver declared in the manifest or registered by the open screen.
 * Each test checks the effects: which activity starts with what HciData JSON, which result
 * broadcast goes out, the stored card balance, static flags and queued WorkManager work. Every
 * test starts from SwipeTestStart and a synchronous WorkManager, with one transit card under
 * SeStandIns.SZT holding a balance of 10000. SeHciReceiver.currentHciCount is static and shared by
 * all tests, so tearDown zeroes it before SwipeTestStart.finish().
 */
package com.vivo.pay.swipe.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.nfc.NfcAdapter;

import app.card.init.db.BusCardDbHelper;
import app.nfc.aid.ChooseModeSettings;
import app.nfc.aid.GlobalCardEngine;
import app.nfc.aid.SwingModeController;

import com.google.gson.Gson;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.SwipeTestStart;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.utils.PowerOffHelper;
import com.vivo.pay.swipe.utils.RfFieldHandler;

import host.SeStandIns;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The NFC and HCI receivers: a card transaction event, the reader and door card errors, the forced
 * switch, the RF field, the reader's auto choice, and a signed-out user.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeReceiversTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SwipeTestStart.start(app);
        // SynchronousExecutor runs enqueued work on the thread that enqueues it, so work a
        // receiver queues is recorded by the time a test queries it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        InstallCardInfo card = new InstallCardInfo();
        card.aid = SeStandIns.SZT;
        card.cardNo = "31040000456";
        card.cardName = "Shenzhen transit";
        // 10000 is the starting balance the tap test expects to fall by 200 to 9800.
        card.balance = 10000;
        BusCardDbHelper.getInstance().saveBusCard(card);
    }

    @After
    public void tearDown() throws Exception {
        // Zeroes the shared static counter so one test's value does not change how the next test's
        // event is handled.
        SeHciReceiver.currentHciCount = 0;
        SwipeTestStart.finish();
    }

    /** A tap of the transit card at a bus reader: 200 fen paid, 9800 left. */
    private static Intent tap() {
        // AID and payload are given as byte arrays built from hex text, the form NfcAdapter uses
        // for EXTRA_AID and EXTRA_DATA.
        return new Intent(NfcAdapter.ACTION_TRANSACTION_DETECTED)
                .putExtra(NfcAdapter.EXTRA_AID, ByteUtil.toByteArray(SeStandIns.SZT))
                .putExtra(NfcAdapter.EXTRA_DATA, ByteUtil.toByteArray(
                        "01" + "000000C8" + "02" + "112233445566" + "20261213083015" + "80002648"));
    }

    /**
     * Scans every broadcast sent so far in each round and returns the first with the action,
     * trying up to 100 rounds of 20 ms; returns null if none appears.
     */
    private static Intent awaitBroadcast(String action) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (action.equals(intent.getAction())) {
                    return intent;
                }
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void transactionOpensTheSwipeScreenIsSavedAndRebroadcast() throws Exception {
        // Swing mode 0 is the setting under which a tap opens the swipe screen here; the
        // auto-choice test uses 2.
        SwingModeController.setSwingMode(0);
        new SeHciReceiver().onReceive(app, tap());

        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(NewSwipeActivity.class.getName(), screen.getComponent().getClassName());
        // The screen gets se_hci_type 1 and the parsed event as HciData JSON, whose amount and
        // real bus AID are checked.
        assertEquals(1, screen.getIntExtra("se_hci_type", -1));
        HciData hci = new Gson().fromJson(screen.getStringExtra("se_hci_data"), HciData.class);
        assertEquals("200", hci.getAmount());
        assertEquals(SeStandIns.SZT, hci.getRealBusAid());

        // The result broadcast can go out after onReceive returns, so it is awaited; amount and
        // balance are strings, and 10000 − 200 gives "9800".
        Intent result = awaitBroadcast("com.vivo.wallet.action.HCIRESULT");
        assertEquals("200", result.getStringExtra("amount"));
        assertEquals("9800", result.getStringExtra("balance"));
        assertEquals("1", result.getStringExtra("card_type"));
        // the new balance is kept with the card
        for (int i = 0; i < 100 && BusCardDbHelper.getInstance().queryBusCardByAid(SeStandIns.SZT).balance != 9800; i++) {
            Thread.sleep(20);
        }
        assertEquals(9800, BusCardDbHelper.getInstance().queryBusCardByAid(SeStandIns.SZT).balance);
    }

    @Test
    public void theCopyOfAnEventTheScreenAlreadyTookIsDropped() {
        SwingModeController.setSwingMode(0);
        // the swipe screen's own registration took this event first
        SeHciReceiver.currentHciCount = 1;
        // With the counter at 1 the receiver starts nothing and brings the counter back to 0, so
        // only one copy of the event is handled.
        new SeHciReceiver().onReceive(app, tap());

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, SeHciReceiver.currentHciCount);
    }

    @Test
    public void readerErrorReopensTheScreenInFront() {
        GlobalCardEngine.getInstance().setActiveAid("A00000063202010112345678");
        // Called directly before isResumed is set here, the reader error starts nothing.
        new NfcBusErrorReceiver().onReceive(app, new Intent("com.vivo.nfc.action.READER_EXP"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the screen counts as resumed, the same error reopens it with HciData scene 7 and
        // the active AID as instance id.
        NewSwipeActivity.isResumed = true;
        // declared in the manifest for the NFC service's broadcast
        app.sendBroadcast(new Intent("com.vivo.nfc.action.READER_EXP").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent screen = shadowOf(app).getNextStartedActivity();
        HciData hci = new Gson().fromJson(screen.getStringExtra("se_hci_data"), HciData.class);
        assertEquals(7, hci.getScene());
        assertEquals("A00000063202010112345678", hci.getInstanceId());
    }

    @Test
    public void doorCardErrorReachesTheReceiverTheOpenScreenRegistered() throws Exception {
        // the manifest declares no receiver for it: only the open swipe screen listens
        ActivityController<NewSwipeActivity> controller = Robolectric.buildActivity(NewSwipeActivity.class,
                new Intent("vivo.intent.action.NFC_BASEAPP_SWIPE_ACTIVITY").putExtra("lb_from", "16")).setup();
        // Waits up to 250 rounds, about 5 seconds, for the screen's card switch to end before
        // sending the error.
        for (int i = 0; i < 250 && controller.get().isCardSwitchingFlag(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        GlobalCardEngine.getInstance().setActiveAid("A00000063202010112345678");
        // No package is set, so this implicit broadcast reaches only receivers registered at run
        // time.
        app.sendBroadcast(new Intent("com.vivo.wallet.action.DOOR_CARD_FAIL"));
        ShadowLooper.idleMainLooper();

        Intent screen = shadowOf(app).getNextStartedActivity();
        HciData hci = new Gson().fromJson(screen.getStringExtra("se_hci_data"), HciData.class);
        assertEquals(7, hci.getScene());
        assertEquals("A00000063202010112345678", hci.getInstanceId());
        // Takes the screen through pause, stop and destroy at the end of the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void walletInvokeWhileListeningPassivelyTurnsTheActiveCardOff() throws Exception {
        ShadowSystemProperties.override("persist.vivo.nfc.passivelisten", "1");
        GlobalCardEngine.getInstance().setActiveAid(SeStandIns.SZT);
        SeStandIns.se.applet(SeStandIns.SZT).active = true;
        app.sendBroadcast(new Intent("com.android.nfc_extras.action.INVOKE_WALLET").setPackage(app.getPackageName())
                .putExtra("msg", SeStandIns.SZT));
        ShadowLooper.idleMainLooper();

        for (int i = 0; i < 250 && SeStandIns.se.applet(SeStandIns.SZT).active; i++) {
            Thread.sleep(20);
        }
        assertFalse(SeStandIns.se.applet(SeStandIns.SZT).active);
    }

    @Test
    public void forcedSwitchReopensTheScreenInFront() {
        NewSwipeActivity.isResumed = true;
        // With the screen counted as resumed, the forced switch starts it with force_switch_card
        // "1".
        new NFCCommonReceiver().onReceive(app, new Intent("com.vivo.wallet.FORCE_SWITCH_CARD"));

        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(NewSwipeActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("1", screen.getStringExtra("force_switch_card"));
    }

    @Test
    public void rfFieldIsLeftASecondAfterItGoesOff() {
        app.sendBroadcast(new Intent("com.android.nfc_extras.action.RF_FIELD_ON_DETECTED").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertTrue(RfFieldHandler.getInRfField());
        app.sendBroadcast(new Intent("com.android.nfc_extras.action.RF_FIELD_OFF_DETECTED").setPackage(app.getPackageName()));
        // Idle time here is virtual. After 500 ms the handler still reports being in the field,
        // and after 600 ms more, 1100 ms in total, it has left. So the delay after RF_FIELD_OFF
        // lies between 500 and 1100 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(RfFieldHandler.getInRfField());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(RfFieldHandler.getInRfField());
    }

    @Test
    public void autoChoiceWithTheReadersAidQueuesTheBackgroundSwitch() throws Exception {
        // the door-card protocol is off (the default): only a reader that sent no AID is left alone
        ChooseModeSettings.setChooseCardMode(2);
        SwingModeController.setSwingMode(2);
        // Addressed to AutoSwingReceiver by class. ppse "9000" with the card's AID in aidList
        // queues exactly one work item tagged NormalSwitch.
        app.sendBroadcast(new Intent().setClass(app, AutoSwingReceiver.class).putExtra("ppse", "9000")
                .putStringArrayListExtra("aidList", new ArrayList<>(Collections.singletonList(SeStandIns.SZT))));
        ShadowLooper.idleMainLooper();

        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("NormalSwitch").get().size());
    }

    @Test
    public void thePowerOffScreenIsOnFromEnteringItUntilLeavingIt() {
        app.sendBroadcast(new Intent("com.vivo.systemui.poweroff.action.ENTER_POWER_OFF").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        // powerOff is read by reflection; the exit action really is spelled EIXT, and the flag
        // clears on it.
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(PowerOffHelper.class, "powerOff"));
        app.sendBroadcast(new Intent("com.vivo.systemui.poweroff.action.EIXT_POWER_OFF").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertFalse(ReflectionHelpers.<Boolean>getStaticField(PowerOffHelper.class, "powerOff"));
    }

    @Test
    public void signedOutUserIsIgnored() throws Exception {
        // Removes the BBKOnLineService account so no user is signed in. Each receiver below then
        // gets an input that does act in the other tests.
        AccountManager.get(app).removeAccountExplicitly(new Account("alice", "BBKOnLineService"));
        SwingModeController.setSwingMode(0);
        NewSwipeActivity.isResumed = true;
        new SeHciReceiver().onReceive(app, tap());
        new NfcBusErrorReceiver().onReceive(app, new Intent("com.vivo.nfc.action.READER_EXP"));
        new NFCCommonReceiver().onReceive(app, new Intent("com.vivo.wallet.FORCE_SWITCH_CARD"));
        new SEFAReceiver().onReceive(app, new Intent("com.android.nfc_extras.action.RF_FIELD_ON_DETECTED"));
        ChooseModeSettings.setChooseCardMode(2);
        SwingModeController.setSwingMode(2);
        new AutoSwingReceiver().onReceive(app, new Intent().putExtra("ppse", "6109")
                .putStringArrayListExtra("aidList", new ArrayList<>(Collections.singletonList("A000000632010105"))));

        // None of the receivers started an activity, set the RF flag or queued NormalSwitch work.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(RfFieldHandler.getInRfField());
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("NormalSwitch").get().isEmpty());
    }
}
