package com.vivo.pay.swipe.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.card.init.db.BusCardDbHelper;
import app.nfc.aid.ChooseModeSettings;
import app.nfc.aid.GlobalCardEngine;
import app.nfc.aid.SwingModeController;
import app.res.ids2.ColorResIds;

import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.google.gson.Gson;
import com.vivo.pay.bridge.buscard.http.entities.BusSiteInfo;
import com.vivo.pay.bridge.buscard.http.entities.StationInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.swipe.SwipeTestStart;
import bean.SiteHelperBean;
import com.vivo.pay.swipe.receiver.AutoSwingReceiver;
import com.vivo.pay.swipe.receiver.SEFAReceiver;
import com.vivo.pay.swipe.receiver.SeHciReceiver;

import host.SeStandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The background works, each enqueued by the code that starts it and run by WorkManager to its
 * result: the swipe notifications, the card reset, the switch works and the works that wait for
 * the RF field to go.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeWorksTest {

    /** A transit card installed on the secure element stand-in, not active. */
    private static final String AID = SeStandIns.LNT;

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Started before the test WorkManager and the card database are touched.
        // SwipeTestStart.finish in tearDown is its pair.
        SwipeTestStart.start(app);
        // A single-thread executor runs works one at a time off the test thread, so results arrive
        // later and await has to poll for them.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        InstallCardInfo card = new InstallCardInfo();
        card.aid = AID;
        card.cardNo = "31040000789";
        card.cardName = "Lingnan transit";
        // A balance of 3000 above a minimum of 1000. The low-balance test passes tap balances of
        // 800, under this minimum, and 2800, over it.
        card.balance = 3000;
        card.balanceMin = 1000;
        BusCardDbHelper.getInstance().saveBusCard(card);
    }

    @After
    public void tearDown() throws Exception {
        // Sends field-off even when a test left the field on, so works that wait for the field to
        // go are not left pending into the next test.
        new SEFAReceiver().onReceive(app, new Intent("com.android.nfc_extras.action.RF_FIELD_OFF_DETECTED"));
        // Two seconds of main-looper time let the tasks the receiver posted, delayed ones
        // included, run before cleanup goes on.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Two tests set these AI switch flags, and preferences outlive the test, so they are
        // removed here.
        SharedPrefsHelper.getInstance(app).remove("key_sp_aie_switch_control");
        SharedPrefsHelper.getInstance(app).remove("key_sp_aie_switch");
        // Station rows are stored per AID by the HCI and record works. Both the setUp card and the
        // SZT card one test saves are cleared.
        for (String aid : new String[] {AID, SeStandIns.SZT}) {
            for (StationInfo station : BusCardDbHelper.getInstance().queryStationsByAid(aid)) {
                BusCardDbHelper.getInstance().deleteStation(station);
            }
        }
        SwipeTestStart.finish();
    }

    /**
     * Builds a transaction for the setUp card. Amount and balance are decimal strings, such as
     * "200" paid and "2800" left, as the works read them.
     */
    private static HciData tap(int scene, String amount, String balance) {
        HciData hci = new HciData();
        hci.setInstanceId(AID);
        hci.setScene(scene);
        hci.setAmount(amount);
        hci.setBalance(balance);
        return hci;
    }

    /** Runs the delayed works of a tag and waits for them to end. */
    private WorkInfo.State await(String tag) throws Exception {
        WorkManager manager = WorkManager.getInstance(app);
        WorkInfo info = null;
        // Polls up to 100 rounds, 20 ms apart, with the main looper idled each round, which gives
        // a work roughly two seconds to finish. On timeout it returns the last state seen, or null
        // if no live work of the tag ever appeared.
        for (int i = 0; i < 100; i++) {
            List<WorkInfo> infos = new ArrayList<>(manager.getWorkInfosByTag(tag).get());
            // a work the program cancelled was replaced by a later one of the tag
            infos.removeIf(work -> work.getState() == WorkInfo.State.CANCELLED);
            if (!infos.isEmpty()) {
                // The first live work stands for the tag. The tests expect one live work per tag.
                info = infos.get(0);
                // Every tenth round, an enqueued work has its initial delay marked as met, so
                // delayed or retried works run without real waiting. A work that keeps going back
                // to ENQUEUED, as while the field is on, is returned as ENQUEUED at timeout.
                if (info.getState() == WorkInfo.State.ENQUEUED && i % 10 == 0) {
                    WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(info.getId());
                }
                if (info.getState().isFinished()) {
                    return info.getState();
                }
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return info == null ? null : info.getState();
    }

    private List<Notification> notifications() {
        // Robolectric's shadow lists every notification posted so far, so the counts include every
        // work the test ran.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Joins title and text with " / ", so one contains check covers either field and the failure
     * message shows both.
     */
    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void tapGivesTheConsumptionNotificationAndKeepsTheCardsStationStatus() throws Exception {
        InstallCardInfo card = new InstallCardInfo();
        card.aid = SeStandIns.SZT;
        card.cardNo = "31040000456";
        card.balance = 10000;
        BusCardDbHelper.getInstance().saveBusCard(card);
        SwingModeController.setSwingMode(0);
        // a tap at a bus reader: 200 fen paid, 9800 left
        new SeHciReceiver().onReceive(app, new Intent(NfcAdapter.ACTION_TRANSACTION_DETECTED)
                .putExtra(NfcAdapter.EXTRA_AID, ByteUtil.toByteArray(SeStandIns.SZT))
                .putExtra(NfcAdapter.EXTRA_DATA, ByteUtil.toByteArray(
                        "01" + "000000C8" + "02" + "112233445566" + "20261213083015" + "80002648")));

        // The HCI receiver enqueues a swipeNoti work whose single notification shows the 200 paid
        // as "2.00".
        assertEquals(WorkInfo.State.SUCCEEDED, await("swipeNoti"));
        assertEquals(1, notifications().size());
        assertTrue(text(notifications().get(0)), text(notifications().get(0)).contains("2.00"));
        // the entry/exit status the card keeps in its trip record is stored with the card
        assertEquals(WorkInfo.State.SUCCEEDED, await("back_se"));
        assertEquals("01", BusCardDbHelper.getInstance().queryStationsByAid(SeStandIns.SZT).get(0).stationStatus);
    }

    @Test
    public void balanceUnderTheMinimumGivesTheLowBalanceNotification() throws Exception {
        InstallCardInfo card = BusCardDbHelper.getInstance().queryBusCardByAid(AID);
        // The same card twice: 800 is under balanceMin 1000, and 2800 is not.
        NotificationWork.startInsufficientBalanceWork(tap(1, "200", "800"), card);
        NotificationWork.startInsufficientBalanceWork(tap(1, "200", "2800"), card);

        assertEquals(WorkInfo.State.SUCCEEDED, await("insufficient_balance"));
        // The count includes cancelled works, so the second call left no extra work under the tag,
        // and only the low-balance notification was posted.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("insufficient_balance").get().size());
        assertEquals(1, notifications().size());
        assertEquals(app.getString(ColorResIds.insufficient_balance_title),
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void recentSwipeGivesTheNotificationWithTheStation() throws Exception {
        SiteHelperBean site = new SiteHelperBean();
        site.aid = AID;
        site.sceneType = 1;
        site.extraCode = "200";
        site.extraText = "2800";
        site.hciTime = System.currentTimeMillis();
        site.siteInfo = new BusSiteInfo();
        site.siteInfo.trafficType = app.getString(ColorResIds.notify_traffic_type);
        site.siteInfo.consumptionType = app.getString(ColorResIds.consume_type_charged);
        site.siteInfo.siteName = "Civic Center";
        // The site's station name is expected to reach the notification title or text, which the
        // contains check reads.
        NotificationWork.startRecentSwipeWork(site);

        assertEquals(WorkInfo.State.SUCCEEDED, await("swipeNoti"));
        assertTrue(text(notifications().get(0)), text(notifications().get(0)).contains("Civic Center"));
    }

    @Test
    public void leavingTheFieldSwitchesBackToTheDefaultCard() throws Exception {
        // The default card is the setUp card, which is installed but not active. Swing mode 2 and
        // the AI switch are set before the field events.
        GlobalCardEngine.getInstance().setDefaultAid(AID);
        SwingModeController.setSwingMode(2);
        SharedPrefsHelper.getInstance(app).put("key_sp_aie_switch", true);
        new SEFAReceiver().onReceive(app, new Intent("com.android.nfc_extras.action.RF_FIELD_ON_DETECTED"));
        new SEFAReceiver().onReceive(app, new Intent("com.android.nfc_extras.action.RF_FIELD_OFF_DETECTED"));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(WorkInfo.State.SUCCEEDED, await("ResetCardWork"));
        assertTrue(SeStandIns.se.applet(AID).active);
    }

    @Test
    public void readerAskingForTransitSwitchesOnTheActiveTransitCard() throws Exception {
        GlobalCardEngine.getInstance().setActiveAid(AID);
        // the user chooses the card by hand; the NFC service sends the reader's PPSE answer and
        // the transit application it accepts to the receiver
        ChooseModeSettings.setChooseCardMode(2);
        SwingModeController.setSwingMode(2);
        ArrayList<String> aids = new ArrayList<>(Collections.singletonList("A000000632010105"));
        // Sent to AutoSwingReceiver by class, with a PPSE answer and one accepted AID. Robolectric
        // delivers it on the main looper, hence the idle after it.
        app.sendBroadcast(new Intent().setClass(app, AutoSwingReceiver.class).putExtra("ppse", "6109")
                .putStringArrayListExtra("aidList", aids));
        ShadowLooper.idleMainLooper();

        // The NormalSwitch work makes the setUp card both the engine's active card and active on
        // the SE.
        assertEquals(WorkInfo.State.SUCCEEDED, await("NormalSwitch"));
        assertEquals(AID, GlobalCardEngine.activeCardInfo.getAid());
        assertTrue(SeStandIns.se.applet(AID).active);
    }

    @Test
    public void predictedCardIsMadeActive() throws Exception {
        // the AI engine may pick the card while the user chooses cards by hand
        ChooseModeSettings.setChooseCardMode(2);
        // Turns the AI switch control on before the prediction arrives. tearDown removes the key.
        SharedPrefsHelper.getInstance(app).put("key_sp_aie_switch_control", true);
        // The data extra is a JSON array of predictions. Its one entry names the setUp card's AID
        // with nfcType 1.
        app.sendBroadcast(new Intent("com.vivo.nfc.action_aipredict").setPackage(app.getPackageName())
                .putExtra("data", "[{\"nfcType\":1,\"nfcId\":\"" + AID + "\"}]"));
        ShadowLooper.idleMainLooper();

        assertEquals(WorkInfo.State.SUCCEEDED, await("AIE_SWITCH"));
        // After the work, the predicted card is both the last swipe card and active on the SE.
        assertEquals(AID, GlobalCardEngine.getInstance().getLastSwipeCard());
        assertTrue(SeStandIns.se.applet(AID).active);
    }

    @Test
    public void recordAndStationWorksWaitWhileTheCardIsInTheField() throws Exception {
        // The field is on before anything is enqueued, so both works run but return to ENQUEUED
        // instead of finishing. Await reports that state at its timeout.
        new SEFAReceiver().onReceive(app, new Intent("com.android.nfc_extras.action.RF_FIELD_ON_DETECTED"));
        HciData entry = tap(1, "200", "2800");
        entry.setStation("03");
        // The entry carries station "03", which is expected as the stored record's status.
        SyncHciAndRecordWork.enqueueHciRecord(entry, AID);
        BackSeWork.enqueueHciWork(tap(1, "200", "2800"));

        assertEquals(WorkInfo.State.ENQUEUED, await("hci_record_tag"));
        // A run attempt count above zero shows the work ran and was put back, rather than never
        // starting.
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("hci_record_tag").get().get(0).getRunAttemptCount() > 0);
        // Once the field is off, the same works finish on their next run.
        new SEFAReceiver().onReceive(app, new Intent("com.android.nfc_extras.action.RF_FIELD_OFF_DETECTED"));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(WorkInfo.State.SUCCEEDED, await("hci_record_tag"));
        assertEquals(WorkInfo.State.SUCCEEDED, await("back_se"));
        // the swipe is kept among the card's station records
        StationInfo record = null;
        for (StationInfo station : BusCardDbHelper.getInstance().queryStationsByAid(AID)) {
            // Keeps the last station that holds a swipeHci. Stations without one are passed over.
            record = station.swipeHci != null ? station : record;
        }
        assertEquals("03", record.stationStatus);
        // swipeHci holds the HciData as Gson JSON, so reading it back gives the tap's balance of
        // 2800.
        assertEquals("2800", new Gson().fromJson(record.swipeHci, HciData.class).getBalance());
    }
}
