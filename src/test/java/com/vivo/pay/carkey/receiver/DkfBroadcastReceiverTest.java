/*
 * Sends digital-key status-changed broadcasts to the app and checks how the stored car keys
 * change. storeKeys empties the car-key database and inserts seven personalising keys, each named
 * after the status a test will send for it. sendStatus broadcasts, idles the main looper to
 * deliver the broadcast, and then waits for AsyncTaskPool's executor to drain before the database
 * is read. The tests cover consent given, consent withheld, and another wallet package being
 * installed.
 */
package com.vivo.pay.carkey.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.core.thread.AsyncTaskPool;
import app.nfc.carkey.db.NfcCarKeyDbHelper;

import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Every test starts from the same seven keys stored in storeKeys.
 */
@RunWith(RobolectricTestRunner.class)
public class DkfBroadcastReceiverTest {

    private static final String STATUS_CHANGED =
            "org.carconnectivity.android.digitalkey.action.DIGITAL_KEY_STATUS_CHANGED";

    private Application app;

    @Before
    public void storeKeys() {
        app = RuntimeEnvironment.getApplication();
        // Emptied first, so exactly seven rows exist; the first test's count of 6 relies on this.
        NfcCarKeyDbHelper.getInstance().deleteAll();
        for (String keyNo : new String[]{"K1", "K6", "K10", "K14", "K15", "K16", "K17"}) {
            CarKeyInstallCardItem item = new CarKeyInstallCardItem();
            // All keys share AID, type and starting status; only carKeyNo tells them apart.
            item.aid = "A00000080948";
            item.keyType = "1";
            item.carKeyNo = keyNo;
            item.cccStatus = "STATUS_PERSONALIZING";
            NfcCarKeyDbHelper.getInstance().insertCarKey(item);
        }
    }

    /** Sends the key event the way the digital key framework does (to the manifest's receiver). */
    private void sendStatus(String keyNo, int status) throws InterruptedException {
        // An implicit broadcast, so it reaches the receiver declared in the manifest.
        app.sendBroadcast(new Intent(STATUS_CHANGED)
                .putExtra("EXTRA_DIGITAL_KEY_ID", keyNo)
                .putExtra("EXTRA_DIGITAL_KEY_STATUS", status));
        shadowOf(Looper.getMainLooper()).idle();
        // A task just taken from the queue is briefly neither queued nor active, so the pool must
        // look idle twice in a row.
        ThreadPoolExecutor pool = AsyncTaskPool.THREAD_POOL_EXECUTOR;
        // Waits at most 1000 × 5 ms, about five seconds, and stops after two idle checks in a row.
        // A timeout does not fail here; the later assertions fail instead.
        for (int i = 0, idleChecks = 0; i < 1000 && idleChecks < 2; i++) {
            Thread.sleep(5);
            // Equal completed and total task counts mean every task submitted so far has finished.
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && pool.getCompletedTaskCount() == pool.getTaskCount();
            idleChecks = idle ? idleChecks + 1 : 0;
        }
    }

    /**
     * Keyed by carKeyNo, so a deleted key reads as null and duplicate numbers would collapse into
     * one entry.
     */
    private static Map<String, String> statuses() {
        Map<String, String> map = new HashMap<>();
        for (CarKeyInstallCardItem item : NfcCarKeyDbHelper.getInstance().queryAllCarKeys()) {
            map.put(item.carKeyNo, item.cccStatus);
        }
        return map;
    }

    @Test
    public void eachStatusIsStoredAsTheKeyStateAndSixteenDeletesTheKey() throws Exception {
        // isfirstshow set to false is the state in which changes apply; the second test shows that
        // true blocks them.
        SharedPrefsHelper.getInstance(app).put("isfirstshow", false);
        for (int status : new int[]{1, 6, 10, 14, 15, 16, 17}) {
            // Seven keys in and one deleted by status 16, so six remain.
            sendStatus("K" + status, status);
        }

        Map<String, String> stored = statuses();
        assertEquals("STATUS_ACTIVE", stored.get("K1"));
        assertEquals("STATUS_SUSPENDED", stored.get("K6"));
        assertEquals("STATUS_TERMINATED", stored.get("K10"));
        assertEquals("STATUS_INACTIVE_TRACKED", stored.get("K14"));
        assertEquals("STATUS_TERMINATED", stored.get("K15"));
        assertEquals("STATUS_UNTRACKED", stored.get("K17"));
        assertNull(stored.get("K16"));
        assertEquals(6, stored.size());
    }

    @Test
    public void nothingChangesWithoutConsentOrWithTheWalletInstalled() throws Exception {
        // First no consent, then consent but with the wallet package installed; neither status nor
        // deletion may take effect in either phase.
        SharedPrefsHelper.getInstance(app).put("isfirstshow", true);
        sendStatus("K1", 1);
        sendStatus("K16", 16);

        SharedPrefsHelper.getInstance(app).put("isfirstshow", false);
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.vivo.wallet";
        // Installing through the package manager's shadow makes the package visible to lookups by
        // the code under test.
        shadowOf(app.getPackageManager()).installPackage(wallet);
        sendStatus("K1", 1);
        sendStatus("K16", 16);

        Map<String, String> stored = statuses();
        // K16 still exists, so the delete for status 16 was not applied either.
        assertEquals("STATUS_PERSONALIZING", stored.get("K1"));
        assertEquals("STATUS_PERSONALIZING", stored.get("K16"));
    }
}
