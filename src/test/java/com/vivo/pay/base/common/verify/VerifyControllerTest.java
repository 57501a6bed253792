/*
 * Drives the screen-lock verify dialog end to end. Each test builds an activity, writes the secure
 * settings that choose the keyboard, stores a credential for user 0 with the lock settings
 * service, and opens the dialog through VerifyController.showVerifyDialog. Keys are pressed by
 * searching the dialog's view tree for a TextView whose text matches the key. Outcomes are read
 * from three places: a recording StatusViewer, the lock service's failure counter, and the
 * attempts counter the dialog keeps in secure settings. Because results arrive later, every check
 * polls: it sleeps briefly and idles the main looper until the expected value shows up.
 */
package com.vivo.pay.base.common.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.internal.widget.LockscreenCredential;
import com.vivo.pay.base.common.ViewIds;
import com.vivo.pay.base.common.callback.StatusViewer;

import host.LockSettingsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screen-lock credential dialog against the lock-settings stand-in: a PIN user gets the PIN
 * pad; a wrong PIN is refused and counted, the fifth in a row locks the pad behind a countdown,
 * and the right one passes once it has run out. A password user gets the letter keyboard, whose
 * field takes focus and opens the soft keyboard when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyControllerTest {

    /** Records what the dialog tells its caller. */
    private static final class Viewer implements StatusViewer {
        /**
         * Each call the dialog makes becomes one string, such as "show 5" for show(5). The tests
         * look events up by exact string, so this format must match the strings they await.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void showMessage(int requestId, CharSequence message) {
            // Only the request id is recorded, not the text, so tests cannot tell two messages
            // with the same id apart.
            events.add("message " + requestId);
        }

        /**
         * Icon changes are not recorded, and no test here checks them.
         */
        @Override
        public void setIcon(int iconId) {
        }

        @Override
        public void setTitleRes(int titleRes) {
            events.add("title " + titleRes);
        }

        /**
         * Always reports the dialog as not showing, whatever the request id.
         */
        @Override
        public boolean isShowing(int requestId) {
            return false;
        }

        /**
         * Hiding is not recorded either.
         */
        @Override
        public void hide() {
        }

        @Override
        public void show(int requestId) {
            events.add("show " + requestId);
        }
    }

    /**
     * Depth-first search that clicks every leaf TextView whose text equals key exactly. A label
     * that occurs twice is clicked twice. A key that matches nothing is skipped silently, so it
     * surfaces later as a missing event rather than here.
     */
    private static void press(View view, String key) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                press(((ViewGroup) view).getChildAt(i), key);
            }
        } else if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            view.performClick();
        }
    }

    /** The check runs on a background task; its result comes back on the main looper. */
    private static void awaitEvent(Viewer viewer, String event) throws InterruptedException {
        // Polls up to 100 times at 20 ms, about two seconds in all. The main looper is idled after
        // each sleep so that posted results get delivered. The failure message lists every event
        // seen.
        for (int i = 0; i < 100 && !viewer.events.contains(event); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(viewer.events + " has " + event, viewer.events.contains(event));
    }

    @Test
    public void pinIsCheckedByTheLockServiceAndWrongOnesAreCounted() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContentResolver resolver = activity.getContentResolver();
        // These writes come before the dialog is opened, because they decide which pad it shows;
        // the second test sets the first key to 0 and gets the letter keyboard instead.
        Settings.Secure.putInt(resolver, "vivo_mix_board", 1);
        Settings.Secure.putInt(resolver, "vivo_pin_status", 0);
        LockSettingsStandIn.get().setCredential(0, LockscreenCredential.createPin("123456"));

        Viewer viewer = new Viewer();
        new VerifyController(activity).showVerifyDialog(viewer);
        // Idling lets the fragment transaction commit, so the dialog's view exists before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("VerifyController");
        assertTrue(dialog instanceof VerifyPwdFragment);
        View keyboard = dialog.getView().findViewById(ViewIds.passwordKeyboard);

        // Six digits and no press of a next button: with these settings the check starts on its
        // own, unlike the third test, which has no PIN-length setting.
        for (char c : "654321".toCharArray()) {
            press(keyboard, String.valueOf(c));
        }
        // The refusal shows up as show(5). After it, the failure count must be 1 both in the lock
        // service and in the secure-settings counter.
        awaitEvent(viewer, "show 5");
        assertEquals(1, LockSettingsStandIn.get().failedAttempts(0));
        assertEquals(1, Settings.Secure.getInt(resolver, "error_confirm_attempts", 0));

        // Four more wrong ones: the lock service refuses checks for 30 s and the pad gives way to
        // a countdown.
        for (int attempt = 2; attempt <= 5; attempt++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (char c : "654321".toCharArray()) {
                press(keyboard, String.valueOf(c));
            }
            // Attempts 2 to 5 each wait up to about two seconds for the settings counter to reach
            // the attempt number. After the loop, five refusals in a row have been counted.
            for (int i = 0; i < 100 && Settings.Secure.getInt(resolver, "error_confirm_attempts", 0) < attempt; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(attempt, Settings.Secure.getInt(resolver, "error_confirm_attempts", 0));
        }
        TextView countdown = dialog.getView().findViewById(ViewIds.countdownText);
        View content = dialog.getView().findViewById(ViewIds.content);
        // Ten seconds into the 30 s lockout, 30 − 10 = 20 seconds remain on the countdown. The
        // content is INVISIBLE rather than GONE, so the layout keeps its place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Try again in 20 seconds", countdown.getText().toString());
        assertTrue(countdown.isShown());
        assertEquals(View.INVISIBLE, content.getVisibility());
        // Another 20 s brings the total to 30, which ends the lockout: the countdown hides and the
        // pad is usable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(countdown.isShown());
        assertEquals(View.VISIBLE, content.getVisibility());

        for (char c : "123456".toCharArray()) {
            press(keyboard, String.valueOf(c));
        }
        // The right PIN is confirmed by title(4), and it must reset both counters.
        awaitEvent(viewer, "title 4");
        assertEquals(0, LockSettingsStandIn.get().failedAttempts(0));
        // The default of -1 means the setting has to exist with the value 0; a key that was simply
        // removed would fail here.
        assertEquals(0, Settings.Secure.getInt(resolver, "error_confirm_attempts", -1));
    }

    @Test
    public void tappingThePasswordFieldOfTheLetterKeyboardFocusesItAndOpensTheKeyboard() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The value 0 gives the letter keyboard, which pairs with the password credential stored
        // next.
        Settings.Secure.putInt(activity.getContentResolver(), "vivo_mix_board", 0);
        LockSettingsStandIn.get().setCredential(0, LockscreenCredential.createPassword("abc123"));

        new VerifyController(activity).showVerifyDialog(new Viewer());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("VerifyController");
        View field = dialog.getView().findViewById(ViewIds.editText);

        // A real DOWN and UP pair at (10,10), 50 ms apart, runs the field's own touch handling,
        // which performClick would bypass.
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(field.isFocused());
        // The input method manager's shadow reports whether the soft keyboard was asked to show.
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void withoutAPinLengthSettingAPinOfAnyLengthIsTypedAndSentWithNext() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The numeric pad, but no PIN-length setting: the pad takes a PIN of any length.
        Settings.Secure.putInt(activity.getContentResolver(), "vivo_mix_board", 1);
        // An eight-digit PIN, longer than the six digits of the first test.
        LockSettingsStandIn.get().setCredential(0, LockscreenCredential.createPin("12345678"));

        Viewer viewer = new Viewer();
        new VerifyController(activity).showVerifyDialog(viewer);
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().findFragmentByTag("VerifyController").getView();
        View keyboard = page.findViewById(ViewIds.passwordKeyboard);
        View next = page.findViewById(ViewIds.nextButton);
        for (char c : "12345678".toCharArray()) {
            press(keyboard, String.valueOf(c));
        }
        // The next button must be visible once the digits are typed; without a length setting, the
        // PIN is sent only by clicking it.
        assertTrue(next.isShown());
        next.performClick();
        awaitEvent(viewer, "title 4");
        assertEquals(0, LockSettingsStandIn.get().failedAttempts(0));
    }
}
