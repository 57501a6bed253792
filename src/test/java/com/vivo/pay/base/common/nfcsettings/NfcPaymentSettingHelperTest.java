/*
 * Tests NfcPaymentSettingHelper on a plain FragmentActivity, with the NFC switch and the default
 * payment type set directly on VendorNfcService.get() before the check runs. A listener records
 * each callback as a string in calls, in order, so the asserts can fix the exact sequence. The
 * checks run on a worker thread, so await() keeps idling the main looper until the expected dialog
 * or callback appears. restore() puts the shared fields back after each test.
 */
package com.vivo.pay.base.common.nfcsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.vivo.pay.base.common.util.SeConfigPrefs;

import host.VendorNfcService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The NFC payment-settings check reads the NFC switch and the default payment app through the
 * NFC service; with NFC off it asks once, and confirming turns NFC on and stores the consent. A
 * payment type that can't be read ends, after one recheck, in the NFC exception dialog, whose
 * button closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcPaymentSettingHelperTest {

    /**
     * One process-wide instance; the tests write its fields directly and restore() undoes those
     * writes.
     */
    private final VendorNfcService nfc = VendorNfcService.get();
    /**
     * CopyOnWriteArrayList, because callbacks may be added from the worker thread while the test
     * thread reads the list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    /** The NFC service stand-in is process-wide. */
    @After
    public void restore() {
        nfc.nfcState = NfcAdapter.STATE_OFF;
        nfc.paymentType = 1;
    }

    @Test
    public void nfcOffAsksOnceAndConfirmingTurnsNfcOn() {
        // Set explicitly, even though it is also the restored default, so this test does not
        // depend on test order.
        nfc.nfcState = NfcAdapter.STATE_OFF;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NfcPaymentSettingHelper helper = listenedHelper(activity);

        helper.checkSettings();
        // The dialog only appears after the worker thread has read the NFC state.
        await(() -> ShadowDialog.getLatestDialog() != null);
        VDialog dialog = (VDialog) ShadowDialog.getLatestDialog();
        assertEquals("To pay with a card, NFC is turned on and the wallet is set as the default payment app."
                + " They are switched back afterwards.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        button(dialog, "OK").performClick();
        await(() -> calls.contains("result:true"));

        // Expected order: the first check fails with NFC off, then the option and type callbacks,
        // then a passing result after confirming. switchDefault and finished must never be called.
        assertEquals(List.of("result:false", "option:false", "type:0", "result:true"), calls);
        assertEquals(NfcAdapter.STATE_ON, nfc.nfcState);
        assertTrue(SeConfigPrefs.getInstance(activity).getBoolean("key_nfc_auto_open_agree", false));
    }

    @Test
    public void anUnreadablePaymentTypeEndsInTheExceptionDialog() {
        // Integer.MIN_VALUE is what this test sets so that the payment type cannot be read.
        nfc.paymentType = Integer.MIN_VALUE;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NfcPaymentSettingHelper helper = listenedHelper(activity);

        helper.checkSettings();
        // The check reads again after 1.2 s, then gives up. The clock moves on while the worker
        // thread reads, as the 1.2 s watchdog may fire before a slow first read comes back.
        await(() -> {
            // Each poll moves the main clock 100 ms, so the 1.2 s recheck comes due after about
            // twelve polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return calls.contains("result:false");
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        button((VDialog) dialog, "OK").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Giving up reports a single false result, with no type or option callbacks.
        assertEquals(List.of("result:false"), calls);
    }

    /**
     * Every listener callback is appended to calls, which is what the order asserts compare
     * against.
     */
    private NfcPaymentSettingHelper listenedHelper(FragmentActivity activity) {
        NfcPaymentSettingHelper helper = new NfcPaymentSettingHelper(activity);
        helper.setSettingsListener(new NfcPaymentSettingHelper.SettingsListener() {
            @Override
            public void onPaymentTypeSet(int type) {
                calls.add("type:" + type);
            }

            @Override
            public void onSwitchDefault() {
                calls.add("switchDefault");
            }

            @Override
            public void onOptionClick(boolean optionState) {
                calls.add("option:" + optionState);
            }

            @Override
            public void onCheckResult(boolean result) {
                calls.add("result:" + result);
            }

            @Override
            public void onFinished() {
                calls.add("finished");
            }
        });
        return helper;
    }

    /** Runs the main looper until the condition holds; the checks run on the app's worker thread. */
    private static void await(BooleanSupplier condition) {
        // At most 750 rounds of idling plus a 20 ms sleep, about 15 s, before the final assert
        // fails.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt is rethrown as an unchecked exception so that callers need no
                // throws clause.
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static VButton button(VDialog dialog, String text) {
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            VButton button = dialog.getButton(which);
            // Only visible buttons match, so a hidden button that happens to share the text is
            // skipped.
            if (button != null && button.getVisibility() == android.view.View.VISIBLE && text.contentEquals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
