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

import app.res.ids2.ResourceIds;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.listitem.VListContent;
import com.vivo.pay.base.common.util.SeSettingsUtil;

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
 * with the finger. Without an enrolled finger, a secure screen lock leads to the password screen,
 * and without a screen lock a dialog leads to the lock settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeVerifyActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowBiometricPrompt.reset();
        // double-click without password: off
        Settings.Global.putInt(app.getContentResolver(), "com_vivo_wallet_nfc_support_double_click_no_password", 1);
    }

    private void fingers(int enrolled) {
        FingerprintManager manager = (FingerprintManager) app.getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager shadow = Shadow.extract(manager);
        shadow.setIsHardwareDetected(true);
        shadow.setDefaultFingerprints(enrolled);
    }

    private SwipeVerifyActivity open() {
        Intent intent = new Intent("vivo.intent.action.NFC_BASEAPP_SWIPE_VERIFY_ACTIVITY").setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(SwipeVerifyActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(SwipeVerifyActivity.class, intent).setup().get();
    }

    private static VLoadingMoveBoolButton doubleClickSwitch(Activity activity) {
        return (VLoadingMoveBoolButton) ((VListContent) activity.findViewById(ResourceIds.double_click_item)).getSwitchView();
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void switchIsStoredOnlyWhenTheFingerIsAccepted() {
        fingers(1);
        SwipeVerifyActivity activity = open();
        VLoadingMoveBoolButton doubleClick = doubleClickSwitch(activity);
        assertFalse(doubleClick.isChecked());

        // cancelled: the switch goes back off, nothing is stored
        doubleClick.performClick();
        idle();
        BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
        assertNotNull(prompt);
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
        idle();
        assertFalse(doubleClick.isChecked());
        assertFalse(SeSettingsUtil.getNfcDoubleClickNoPwdSettingOpen());

        // accepted: stored and shown on
        doubleClick.performClick();
        idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertTrue(SeSettingsUtil.getNfcDoubleClickNoPwdSettingOpen());
        assertTrue(doubleClick.isChecked());
    }

    @Test
    public void doorCardVerifyTurnsOnAtOnceAndOffOnlyWithTheFinger() {
        fingers(1);
        Settings.Global.putInt(app.getContentResolver(), "com_vivo_wallet_nfc_support_mifare_click", 0);
        SwipeVerifyActivity activity = open();
        VLoadingMoveBoolButton door = (VLoadingMoveBoolButton) ((VListContent) activity.findViewById(ResourceIds.mifare_item)).getSwitchView();

        door.performClick();
        idle();
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        assertTrue(SeSettingsUtil.getNfcMifareCardSettingOpen());

        door.performClick();
        idle();
        assertTrue(SeSettingsUtil.getNfcMifareCardSettingOpen());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertFalse(SeSettingsUtil.getNfcMifareCardSettingOpen());
        assertFalse(door.isChecked());
    }

    @Test
    public void withoutAFingerTheScreenLockPasswordIsAsked() {
        fingers(0);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        SwipeVerifyActivity activity = open();
        VLoadingMoveBoolButton doubleClick = doubleClickSwitch(activity);

        doubleClick.performClick();
        idle();
        Intent password = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.app.action.SET_NEW_PASSWORD", password.getAction());
        assertFalse(SeSettingsUtil.getNfcDoubleClickNoPwdSettingOpen());

        shadowOf(activity).receiveResult(password, Activity.RESULT_OK, null);
        assertTrue(SeSettingsUtil.getNfcDoubleClickNoPwdSettingOpen());
        assertTrue(doubleClick.isChecked());
    }

    @Test
    public void withoutFingerOrScreenLockTheDialogLeadsToTheLockSettingsAndTheSwitchStaysOff() {
        fingers(0);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(false);
        SwipeVerifyActivity activity = open();
        VLoadingMoveBoolButton doubleClick = doubleClickSwitch(activity);

        doubleClick.performClick();
        idle();
        VDialog dialog = (VDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(doubleClick.isChecked());
        assertFalse(SeSettingsUtil.getNfcDoubleClickNoPwdSettingOpen());
        assertEquals("com.android.settings", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }
}
