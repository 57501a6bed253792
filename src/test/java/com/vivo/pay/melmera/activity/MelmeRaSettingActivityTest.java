/*
 * Opens the settings page with the automatic-switch property set and checks its layout and rows.
 * The rows must start below the toolbar and each be at least 48 dp tall. The NFC switch is clicked
 * twice, and the stored System setting must flip between 0 and 1 whatever its starting value. Each
 * row is then tapped through clickRow, which waits out the page's tap guard and returns the
 * started intent. Per the test's own comment, the help row opens a dialog instead when the wallet
 * app is absent.
 */
package com.vivo.pay.melmera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;


import app.wallet.nfc.melmera.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class MelmeRaSettingActivityTest {

    /**
     * Sleeps 1.1 s of real time so each tap clears the one-second guard. The next started intent
     * is popped, so a row that starts nothing yields null.
     */
    private static Intent clickRow(MelmeRaSettingActivity activity, int row) {
        // The page drops taps less than a second apart (by the wall clock).
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void restore() {
        // Property overrides persist across tests in the process, so this one is reset after each
        // test.
        ShadowSystemProperties.override("persist.vivo.nfc.autoswitch", null);
    }

    @Test
    public void theDoubleClickSwitchIsStoredAndEachRowOpensItsSetting() throws Exception {
        BaseLib.init(RuntimeEnvironment.getApplication(), "nfcbaseapp.");
        // The phone offers the automatic card switch.
        ShadowSystemProperties.override("persist.vivo.nfc.autoswitch", "1");
        MelmeRaSettingActivity activity = Robolectric.buildActivity(MelmeRaSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VListContent switchRow = activity.findViewById(R.id.nfc_swipe_switch);
        // The rows start below the title bar, each a finger's height (48 dp) or more.
        View toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(top(switchRow) >= top(toolbar) + toolbar.getHeight());
        for (int row : new int[]{R.id.nfc_swipe_switch, R.id.nfc_swipe_auto_switch, R.id.device_swipe_mode, R.id.swipe_verify, R.id.self_service}) {
            // 48 dp converted to pixels with the display density; at a density of 2 the floor is
            // 96 px.
            assertTrue(activity.findViewById(row).getHeight() >= 48 * activity.getResources().getDisplayMetrics().density);
        }

        View nfcSwitch = switchRow.getSwitchView();
        nfcSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the value after the first click, whichever it is, so the test does not depend on
        // the starting state. The second click must then give the other of 0 and 1.
        boolean first = Settings.System.getInt(activity.getContentResolver(), "com_vivo_wallet_nfc_support_double_click") == 1;
        nfcSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first ? 0 : 1, Settings.System.getInt(activity.getContentResolver(), "com_vivo_wallet_nfc_support_double_click"));

        Intent verify = clickRow(activity, R.id.swipe_verify);
        assertEquals("vivo.intent.action.NFC_BASEAPP_SWIPE_VERIFY_ACTIVITY", verify.getAction());
        // The verify intent is also pinned to the base app's package, not only to its action.
        assertEquals("com.vivo.nfcbaseapp", verify.getPackage());
        assertEquals("vivo.intent.action.NFC_BASEAPP_SIWPE_MODE_SETTING", clickRow(activity, R.id.device_swipe_mode).getAction());
        assertEquals("vivo.intent.action.NFC_BASEAPP_AUTO_SWITCH", clickRow(activity, R.id.nfc_swipe_auto_switch).getAction());
        // Help lives in the wallet app: without it the page offers to install it.
        clickRow(activity, R.id.self_service);
        // The help row starts no activity here; a showing dialog is the expected outcome.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Top of the view in its window. */
    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }
}
