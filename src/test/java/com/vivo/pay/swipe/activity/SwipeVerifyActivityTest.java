/*
 * Drives SwipeVerifyActivity under Robolectric through its verification switches. Each test first
 * sets up enrolled fingers, keyguard state or Settings.Global flags, and then open() builds the
 * activity from its action. The test clicks a switch, drains the main looper with idle(), and
 * answers whatever asked for verification: the shadow BiometricPrompt, the FingerprintDialog
 * fragment, a started activity or a VDialog. Outcomes are read both from the switch's checked
 * state and from SeSettingsUtil, so a pass shows that the stored setting and the shown switch
 * agree. The car-key and campus test also reads the command log of SeStandIns.se and polls,
 * because the card switching completes while the looper is idled between sleeps.
 */
package com.vivo.pay.swipe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import app.fingerprint.dialog.FingerprintDialog;
import app.nfc.aid.GlobalCardEngine;
import app.nfc.carkey.db.NfcCarKeyDbHelper;
import app.res.ids2.ResourceIds;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.listitem.VListContent;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.swipe.SwipeTestStart;

import ese.core.PassiveListenManager;

import host.SeSecureElement;
import host.SeStandIns;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * The "verify before use" settings, opened by the action the card-bag settings start: turning the
 * double-click switch on asks for a fingerprint (BiometricPrompt, Robolectric's prompt standing in
 * for the system's); it is stored only when the finger is accepted and stays off when the prompt
 * is cancelled. The door-card verification goes the other way: it turns on at once and off only
 * with the finger. The car key's and the campus card's go the same way and switch their cards in
 * the secure element. On a locked screen the fingerprint dialog asks instead of the prompt.
 * Without an enrolled finger, a secure screen lock leads to the password screen, and without a
 * screen lock a dialog leads to the lock settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeVerifyActivityTest {

    /** The car key the verify page switches in choose-card mode. */
    private static final String CAR_KEY = "A000000809434343444B417631";
    /** A campus card (its AID holds the campus mark). */
    private static final String CAMPUS = "A00000000353594E4A4F4E4553";

    /**
     * Set afresh in setUp before each test; every system service and Settings.Global write in the
     * tests goes through it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The shadow's current prompt is static, so without this reset a prompt left by an earlier
        // test could satisfy, or break, the getCurrentPrompt checks here.
        ShadowBiometricPrompt.reset();
        // double-click without password: off
        Settings.Global.putInt(app.getContentResolver(), "com_vivo_wallet_nfc_support_double_click_no_password", 1);
    }

    /**
     * Marks the fingerprint hardware as present and sets how many fingers are enrolled: 1 sends
     * the switches to a fingerprint check, and 0 sends them to the screen-lock paths of the last
     * two tests.
     */
    private void fingers(int enrolled) {
        FingerprintManager manager = (FingerprintManager) app.getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager shadow = Shadow.extract(manager);
        shadow.setIsHardwareDetected(true);
        shadow.setDefaultFingerprints(enrolled);
    }

    private SwipeVerifyActivity open() {
        // setPackage limits resolution to this app, and the assert below fails early if the action
        // resolves to another activity, so the page's entry point is checked along with the page.
        Intent intent = new Intent("vivo.intent.action.NFC_BASEAPP_SWIPE_VERIFY_ACTIVITY").setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(SwipeVerifyActivity.class.getName(), target.activityInfo.name);
        // setup() runs the lifecycle up to resumed and visible, so the switches are laid out and
        // already show the stored settings before any click.
        return Robolectric.buildActivity(SwipeVerifyActivity.class, intent).setup().get();
    }

    private static VLoadingMoveBoolButton doubleClickSwitch(Activity activity) {
        // The switch is reached through its list item's getSwitchView, so every test that uses
        // this helper depends on the item keeping that structure.
        return (VLoadingMoveBoolButton) ((VListContent) activity.findViewById(ResourceIds.double_click_item)).getSwitchView();
    }

    private static void idle() {
        // One idle runs only what is queued at that moment, and work posted by that work (the
        // prompt showing, its callback, the switch update) needs further passes; the tests rely on
        // five passes being enough.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void switchIsStoredOnlyWhenTheFingerIsAccepted() {
        fingers(1);
        SwipeVerifyActivity activity = open();
        idle();
        View toolbar = activity.findViewById(ResourceIds.toolbar);
        // The first setting item must begin at or below the toolbar's bottom edge, so that no
        // content sits under the toolbar. For example, a toolbar at top 0 with height 56 requires
        // the item's top to be 56 or more.
        assertTrue(top(activity.findViewById(ResourceIds.mifare_item)) >= top(toolbar) + toolbar.getHeight());
        VLoadingMoveBoolButton doubleClick = doubleClickSwitch(activity);
        assertFalse(doubleClick.isChecked());

        // cancelled: the switch goes back off, nothing is stored
        doubleClick.performClick();
        idle();
        // The click does not flip the setting; it only raises the prompt, which has to exist
        // before the test can answer it.
        BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
        assertNotNull(prompt);
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
        idle();
        // After a cancelled prompt, both the shown switch and the stored value stay off.
        assertFalse(doubleClick.isChecked());
        assertFalse(SeSettingsUtil.getNfcDoubleClickNoPwdSettingOpen());

        // accepted: stored and shown on
        doubleClick.performClick();
        idle();
        // This answers the session opened by the second click; the prompt from the cancelled
        // session is no longer current.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertTrue(SeSettingsUtil.getNfcDoubleClickNoPwdSettingOpen());
        assertTrue(doubleClick.isChecked());
    }

    @Test
    public void doorCardVerifyTurnsOnAtOnceAndOffOnlyWithTheFinger() {
        fingers(1);
        // Starts from the state in which the first click turns door-card verification on.
        Settings.Global.putInt(app.getContentResolver(), "com_vivo_wallet_nfc_support_mifare_click", 0);
        SwipeVerifyActivity activity = open();
        VLoadingMoveBoolButton door = (VLoadingMoveBoolButton) ((VListContent) activity.findViewById(ResourceIds.mifare_item)).getSwitchView();

        door.performClick();
        idle();
        // Turning verification on needs no finger: no prompt was raised, yet the setting is
        // already stored.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        assertTrue(SeSettingsUtil.getNfcMifareCardSettingOpen());

        door.performClick();
        idle();
        // The second click only raises the prompt, and the setting stays on until the prompt
        // succeeds.
        assertTrue(SeSettingsUtil.getNfcMifareCardSettingOpen());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertFalse(SeSettingsUtil.getNfcMifareCardSettingOpen());
        assertFalse(door.isChecked());
    }

    @Test
    public void carKeyAndCampusVerifySwitchTheirCardsInTheSecureElement() throws Exception {
        // Sets up what the secure-element path needs; the finally block's SwipeTestStart.finish
        // undoes it even when an assertion fails.
        SwipeTestStart.start(app);
        fingers(1);
        Settings.Global.putInt(app.getContentResolver(), "com_vivo_wallet_nfc_support_carkey_verify", 0);
        // The choose-card mode set here is put back to 0 in the finally block, so later tests do
        // not inherit it.
        Settings.Global.putInt(app.getContentResolver(), "com_vivo_wallet_nfc_choose_card_mode", 2);
        CarKeyInstallCardItem key = new CarKeyInstallCardItem();
        key.aid = CAR_KEY;
        key.keyType = "0";
        key.cardName = "Car";
        // Inserted before open(), so the page starts with the key present. The assert stops the
        // test at a failed insert rather than at a later, less telling check.
        assertTrue(NfcCarKeyDbHelper.getInstance().insertCarKey(key));
        SeSecureElement.Applet car = new SeSecureElement.Applet(CAR_KEY);
        // Both applets are added to SeStandIns.se, so commands for their AIDs land in its log and
        // their active flags can be read and set.
        SeStandIns.se.add(car);
        SeSecureElement.Applet campus = new SeSecureElement.Applet(CAMPUS);
        SeStandIns.se.add(campus);
        Settings.Global.putInt(app.getContentResolver(), "com_vivo_wallet_nfc_support_campus_click", 0);
        // Only log entries from this index onward are searched, so commands sent during setup
        // cannot satisfy sentToSe.
        int seen = SeStandIns.se.log.size();
        try {
            SwipeVerifyActivity activity = open();
            VLoadingMoveBoolButton carKey = (VLoadingMoveBoolButton) ((VListContent) activity.findViewById(ResourceIds.carkey_item)).getSwitchView();

            carKey.performClick();
            idle();
            assertNull(ShadowBiometricPrompt.getCurrentPrompt());
            assertTrue(SeSettingsUtil.getNfcCarkeyVerifySettingStatus());
            // the car key is switched off in the secure element (SET STATUS, deactivate)
            assertTrue(sentToSe(seen, "80F001000F4F0D" + CAR_KEY));
            // Moves the starting point past the deactivate command, so the next search only sees
            // what the second click sends.
            seen = SeStandIns.se.log.size();

            carKey.performClick();
            idle();
            // Turning car-key verification off needs the finger, as with the door card.
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            idle();
            assertFalse(SeSettingsUtil.getNfcCarkeyVerifySettingStatus());
            assertFalse(carKey.isChecked());
            // and back on (activate) once verification is off; the switch ends with the car key
            // recorded as the active card
            assertTrue(sentToSe(seen, "80F001010F4F0D" + CAR_KEY));
            // The active card is recorded asynchronously, so the loop tries up to 250 passes of
            // idle plus 20 ms (about 5 s) and stops as soon as the AID matches.
            for (int i = 0; i < 250 && !CAR_KEY.equals(PassiveListenManager.getPassiveCardService().getActiveAid()); i++) {
                idle();
                Thread.sleep(20);
            }
            assertEquals(CAR_KEY, PassiveListenManager.getPassiveCardService().getActiveAid());
            assertTrue(car.active);

            // turning the campus card's verification on switches off the campus card in use
            campus.active = true;
            // Both the global engine and the passive service are told that the campus card is in
            // use before its switch is clicked.
            GlobalCardEngine.getInstance().setActiveAid(CAMPUS);
            PassiveListenManager.getPassiveCardService().setActiveAid(CAMPUS);
            ((VListContent) activity.findViewById(ResourceIds.campus_item)).getSwitchView().performClick();
            idle();
            assertTrue(SeSettingsUtil.getNfcCampusCardSettingOpen());
            // Polls the applet's flag for up to about 5 s, idling the looper on each pass, until
            // the page has deactivated it.
            for (int i = 0; i < 250 && campus.active; i++) {
                idle();
                Thread.sleep(20);
            }
            assertFalse(campus.active);
        } finally {
            // Clears the active AID, the inserted car keys and the mode, so that the next test
            // starts from mode 0 with no keys and no active card.
            GlobalCardEngine.getInstance().setActiveAid("");
            NfcCarKeyDbHelper.getInstance().deleteAll();
            Settings.Global.putInt(app.getContentResolver(), "com_vivo_wallet_nfc_choose_card_mode", 0);
            SwipeTestStart.finish();
        }
    }

    /** Waits (the main thread handling the service binding meanwhile) for a command sent to the SE. */
    private static boolean sentToSe(int from, String command) throws InterruptedException {
        // Tries up to 250 times with 20 ms between tries (about 5 s), and returns false instead of
        // throwing, so the caller's assertTrue reports the miss.
        for (int i = 0; i < 250; i++) {
            // The lock on SeStandIns.se is held across reading the size and searching the sublist,
            // so both see the same log.
            synchronized (SeStandIns.se) {
                if (SeStandIns.se.log.subList(from, SeStandIns.se.log.size()).contains(command)) {
                    return true;
                }
            }
            // Idling between tries lets the main thread handle the service binding that sending
            // the command waits on.
            idle();
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void onALockedScreenTheFingerprintDialogAsksAndItsCancelKeepsTheSwitchOff() throws Exception {
        fingers(1);
        // Restricted input mode is the locked-screen case, in which the page shows the
        // FingerprintDialog fragment instead of BiometricPrompt.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        SwipeVerifyActivity activity = open();
        VLoadingMoveBoolButton doubleClick = doubleClickSwitch(activity);
        ShadowFingerprintManager scanner = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));

        doubleClick.performClick();
        idle();
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        // The dialog fragment is looked up by the tag FingerImpl33; finding it or getting null
        // after each step tells whether the dialog is still open.
        FingerprintDialog dialog = (FingerprintDialog) activity.getSupportFragmentManager().findFragmentByTag("FingerImpl33");
        assertTrue(dialog.getDialog().isShowing());
        // cancel closes the dialog and cancels its scan, which the system answers with the
        // cancelled error (Robolectric's manager drops the scan instead, so the test answers)
        Field pending = ShadowFingerprintManager.class.getDeclaredField("pendingCallback");
        pending.setAccessible(true);
        FingerprintManager.AuthenticationCallback scan = (FingerprintManager.AuthenticationCallback) pending.get(null);
        // Runs the dialog's delayed work from showing before the cancel tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(900); // taps less than 800 ms apart are dropped (an earlier test's tap too)
        dialog.getView().findViewById(ResourceIds.cancelButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Delivered after the cancel click, in the same order the system would report the
        // cancelled scan.
        scan.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_CANCELED, "Cancelled");
        idle();
        // Gone from the fragment manager means the dialog closed; the switch is shown off and
        // nothing was stored.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FingerImpl33"));
        assertFalse(doubleClick.isChecked());
        assertFalse(SeSettingsUtil.getNfcDoubleClickNoPwdSettingOpen());

        // an accepted finger closes the dialog and stores the switch
        doubleClick.performClick();
        idle();
        dialog = (FingerprintDialog) activity.getSupportFragmentManager().findFragmentByTag("FingerImpl33");
        assertTrue(dialog.getDialog().isShowing());
        // Answers the scan that the reopened dialog started; the idleFor that follows covers the
        // dialog closing and the switch update.
        scanner.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(SeSettingsUtil.getNfcDoubleClickNoPwdSettingOpen());
        assertTrue(doubleClick.isChecked());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FingerImpl33"));
    }

    @Test
    public void afterFiveFailedFingersTheCancelledDialogClosesOnceItsLockMessageWasShown() throws Exception {
        fingers(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        SwipeVerifyActivity activity = open();
        ShadowFingerprintManager scanner = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        doubleClickSwitch(activity).performClick();
        idle();
        FingerprintDialog dialog = (FingerprintDialog) activity.getSupportFragmentManager().findFragmentByTag("FingerImpl33");
        // Five failures in a row bring the dialog to its lock message before the cancel tap.
        for (int i = 0; i < 5; i++) {
            scanner.authenticationFails();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(900); // taps less than 800 ms apart are dropped
        dialog.getView().findViewById(ResourceIds.cancelButton).performClick();
        // the close is held back 2.5 s after the hide animation, then the dialog goes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after the tap the fragment is still present, because the close is held back
        // behind the lock message.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FingerImpl33"));
        // Three more seconds take the run past the 2.5 s hold, so by about four seconds after the
        // tap the fragment is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FingerImpl33"));
        assertFalse(doubleClickSwitch(activity).isChecked());
    }

    @Test
    public void withoutAFingerTheScreenLockPasswordIsAsked() {
        // No finger is enrolled, so the switch cannot ask for a fingerprint.
        fingers(0);
        // Both the device and the keyguard are marked secure, which is the case that leads to the
        // password screen.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        SwipeVerifyActivity activity = open();
        VLoadingMoveBoolButton doubleClick = doubleClickSwitch(activity);

        doubleClick.performClick();
        idle();
        // The page starts the password screen for a result, and nothing is stored while that
        // result is outstanding.
        Intent password = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.app.action.SET_NEW_PASSWORD", password.getAction());
        assertFalse(SeSettingsUtil.getNfcDoubleClickNoPwdSettingOpen());

        // Only a RESULT_OK from that screen stores the setting and checks the switch.
        shadowOf(activity).receiveResult(password, Activity.RESULT_OK, null);
        assertTrue(SeSettingsUtil.getNfcDoubleClickNoPwdSettingOpen());
        assertTrue(doubleClick.isChecked());
    }

    @Test
    public void withoutFingerOrScreenLockTheDialogLeadsToTheLockSettingsAndTheSwitchStaysOff() {
        fingers(0);
        // An insecure keyguard with no finger leaves only the dialog that points to the lock
        // settings.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(false);
        SwipeVerifyActivity activity = open();
        VLoadingMoveBoolButton doubleClick = doubleClickSwitch(activity);

        doubleClick.performClick();
        idle();
        VDialog dialog = (VDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button leaves for the settings app; the switch stays off because no lock
        // exists yet to verify with.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(doubleClick.isChecked());
        assertFalse(SeSettingsUtil.getNfcDoubleClickNoPwdSettingOpen());
        assertEquals("com.android.settings", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    /** Top of the view in its window. */
    private static int top(View view) {
        // getLocationInWindow writes x into index 0 and y into index 1; only y is returned.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }
}
