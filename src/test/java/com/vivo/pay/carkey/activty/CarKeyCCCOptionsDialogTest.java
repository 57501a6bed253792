/*
 * Opens CarKeyCCCOptionsDialog with a vehicle brand extra. It then checks that brand "0002" gets
 * an alert dialog whose positive button sends the user to the store and closes everything, while
 * brand "0001" finishes without showing any alert.
 */
package com.vivo.pay.carkey.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.vivo.pay.base.common.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CarKeyCCCOptionsDialogTest {

    /**
     * Uses an explicit intent for the activity class, then idles the main looper so a dialog shown
     * from posted work is visible before the caller inspects it.
     */
    private static CarKeyCCCOptionsDialog open(String brand) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarKeyCCCOptionsDialog.class)
                .putExtra("EXTRA_VEHICLE_BRAND_IDENTIFIER", brand);
        CarKeyCCCOptionsDialog activity = Robolectric.buildActivity(CarKeyCCCOptionsDialog.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void brand0002OffersTheWalletInstallAndConfirmOpensTheStore() {
        CarKeyCCCOptionsDialog activity = open("0002");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(StringIds.walletDialogTitle),
                shadowOf(dialog).getTitle().toString());

        // The click handler's effects (starting the store activity, dismissing the dialog,
        // finishing the activity) may be posted, hence the idle before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns the intent the app asked to start, which is the intent
        // the assertions inspect.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.vivo.wallet", store.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherBrandFinishesWithoutADialog() {
        CarKeyCCCOptionsDialog activity = open("0001");
        assertTrue(activity.isFinishing());
        // Robolectric resets its dialog tracking between tests, so null here means this activity
        // showed no alert dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
