/*
 * Runs FingerImpl33 against ShadowBiometricPrompt and records each viewer callback as a labelled
 * string in calls. Each test can then compare the exact order of callbacks. ask() starts a
 * verification and idles the main looper, so a prompt exists before the shadow completes or
 * cancels it. setUp resets the shadow's static state and builds a new activity and implementation
 * for each test.
 */
package com.vivo.pay.swipe.finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.res.ids2.ColorResIds;

import com.vivo.pay.base.common.callback.StatusViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.util.ArrayList;
import java.util.List;

/**
 * The fingerprint verification of the unlocked phone (SDK 33+): it asks through BiometricPrompt
 * (Robolectric's prompt standing in for the system's) and tells its viewer the outcome: success,
 * or a cancel (the error path, then the message); its negative button leads to the password.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerImpl33Test {

    private final List<String> calls = new ArrayList<>();
    /**
     * Each callback the implementation may use is recorded under an outcome label: setTitleRes as
     * success, isShowing as error, showMessage as message, hide as password and show as failed.
     * Each label is followed by the id passed in.
     */
    private final StatusViewer viewer = new StatusViewer() {
        @Override
        public void showMessage(int requestId, CharSequence message) {
            calls.add("message " + requestId);
        }

        // Icon changes are not recorded, so they never show up in the compared lists.
        @Override
        public void setIcon(int iconId) {
        }

        @Override
        public void setTitleRes(int titleRes) {
            calls.add("success " + titleRes);
        }

        // This records the call and always answers false.
        @Override
        public boolean isShowing(int requestId) {
            calls.add("error " + requestId);
            return false;
        }

        @Override
        public void hide() {
            calls.add("password");
        }

        @Override
        public void show(int requestId) {
            calls.add("failed " + requestId);
        }
    };

    private FingerImpl33 finger;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // The prompt shadow keeps static state, so it is cleared before each test.
        ShadowBiometricPrompt.reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        finger = new FingerImpl33();
    }

    private void ask() {
        finger.startVerify(activity, viewer);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
    }

    @Test
    public void outcomesReachTheViewer() {
        ask();
        // On success, the only call is setTitleRes with 15.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success 15"), calls);

        // The list is emptied and a second prompt is started, so the cancel sequence is compared
        // on its own.
        calls.clear();
        ask();
        // A user cancel produces isShowing(10) first and then showMessage(10), in that order, with
        // no other calls.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error 10", "message 10"), calls);
    }

    @Test
    public void promptHasItsTitleAndTheButtonToThePassword() {
        ask();
        BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
        // The title and the negative button text are read from the ColorResIds strings.
        assertEquals(activity.getString(ColorResIds.prompt_title), prompt.getTitle().toString());
        assertEquals(activity.getString(ColorResIds.prompt_subtitle), prompt.getNegativeButtonText().toString());
    }
}
