/*
 * Stores one car key, DK-7, in the car-key table. It then sends status-changed broadcasts with the
 * consent flag set both ways, polling the table until the stored status matches the expected
 * value. A second case builds the options dialog activity for two brand identifiers and checks
 * which one stays open with a dialog. The consent flag lives in shared prefs, so an @After hook
 * restores it to "not consented" after each case.
 */
package com.vivo.pay.carkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.carkey.activty.CarKeyCCCOptionsDialog;

import app.nfc.carkey.db.NfcCarKeyDbHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DigitalKeyEventsTest {
    /**
     * Action of the key-status broadcast that the receiver under test handles.
     */
    private static final String STATUS_CHANGED = "org.carconnectivity.android.digitalkey.action.DIGITAL_KEY_STATUS_CHANGED";

    @After
    public void withdrawConsent() {
        // "isfirstshow" true is the state in which broadcasts leave the stored key unchanged, as
        // the first broadcast shows.
        SharedPrefsHelper.getInstance(BaseApplication.getApp()).put("isfirstshow", true);
    }

    /**
     * Returns the status of the first row with this key number, or null when no such row exists,
     * so a null expectation means the key was removed.
     */
    private static String statusOf(String keyNo) {
        for (CarKeyInstallCardItem item : NfcCarKeyDbHelper.getInstance().queryAllCarKeys()) {
            if (keyNo.equals(item.carKeyNo)) {
                return item.cccStatus;
            }
        }
        return null;
    }

    /** Sends the digital key framework's broadcast and waits for the receiver's pool task. */
    private static void keyStatusChanged(String keyNo, int status, String expected) throws InterruptedException {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(STATUS_CHANGED)
                .putExtra("EXTRA_DIGITAL_KEY_ID", keyNo).putExtra("EXTRA_DIGITAL_KEY_STATUS", status));
        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 100 times at 20 ms, about 2 s, because the receiver writes from a pool
        // thread. When the expected value already holds, as in the no-consent case, the loop exits
        // at once. The extra 50 ms then gives a late write the chance to change the status before
        // the assertion.
        for (int i = 0; i < 100 && !java.util.Objects.equals(expected, statusOf(keyNo)); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        assertEquals(expected, statusOf(keyNo));
    }

    @Test
    public void keyStatusBroadcastsUpdateTheStoredKeyOnlyAfterConsent() throws Exception {
        BaseLib.init(RuntimeEnvironment.getApplication(), "nfcbaseapp.");
        // Empties the table so DK-7 is the only key that statusOf can find.
        NfcCarKeyDbHelper.getInstance().deleteAll();
        CarKeyInstallCardItem key = new CarKeyInstallCardItem();
        key.aid = "A00000080948";
        key.keyType = "1";
        key.carKeyNo = "DK-7";
        key.cccStatus = "STATUS_ACTIVE";
        NfcCarKeyDbHelper.getInstance().insertCarKey(key);

        SharedPrefsHelper.getInstance(BaseApplication.getApp()).put("isfirstshow", true);
        // Without consent, status 7 must leave the key as it was stored.
        keyStatusChanged("DK-7", 7, "STATUS_ACTIVE");

        SharedPrefsHelper.getInstance(BaseApplication.getApp()).put("isfirstshow", false);
        // With consent, the three broadcasts map as follows: 7 gives SUSPENDED, 15 gives
        // TERMINATED, and 16 deletes the row, so statusOf returns null.
        keyStatusChanged("DK-7", 7, "STATUS_SUSPENDED");
        keyStatusChanged("DK-7", 15, "STATUS_TERMINATED");
        keyStatusChanged("DK-7", 16, null);
    }

    @Test
    public void theVehicleBrandDecidesWhetherTheWalletInstallIsOffered() {
        // Brand "0001" makes the activity finish during setup. Brand "0002" keeps it open with a
        // dialog showing.
        assertTrue(Robolectric.buildActivity(CarKeyCCCOptionsDialog.class,
                new Intent().putExtra("EXTRA_VEHICLE_BRAND_IDENTIFIER", "0001")).setup().get().isFinishing());

        CarKeyCCCOptionsDialog offer = Robolectric.buildActivity(CarKeyCCCOptionsDialog.class,
                new Intent().putExtra("EXTRA_VEHICLE_BRAND_IDENTIFIER", "0002")).setup().get();
        assertFalse(offer.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
