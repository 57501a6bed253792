package com.vivo.pay.swipe.finger;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.vivo.pay.base.common.callback.StatusViewer;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.swipe.utils.FingerprintHelper;

/**
 * The front of the verification used by the swipe page and the verify settings: it picks the
 * FingerAuth for the running SDK level and starts, stops or falls back to the password.
 */
public class FingerprintAuthenticator {
    private static final String TAG = "FingerprintAuthenticator";

    private final FingerAuth fingerAuth;

    /**
     * Chosen once, at construction. Levels 31 and 32 share FingerImpl31, and anything below 30
     * uses FingerImpl29.
     */
    public FingerprintAuthenticator() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 33) {
            fingerAuth = new FingerImpl33();
        } else if (sdk >= 31) {
            fingerAuth = new FingerImpl31();
        } else if (sdk == 30) {
            fingerAuth = new FingerImpl30();
        } else {
            fingerAuth = new FingerImpl29();
        }
    }

    /**
     * 0 with enrolled fingers, 11 with a sensor and none enrolled, -2 without a sensor.
     */
    public int getFingerStatus() {
        Context context = BaseApplication.getContext();
        // This asks FingerprintManager directly, while isReady asks the chosen FingerAuth.
        return FingerprintHelper.checkFingerprintStatus((FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE));
    }

    /**
     * True when the fingerprint can be used now and no verify dialog is showing.
     */
    public boolean isReady() {
        return fingerAuth.canAuthenticate(BaseApplication.getContext()) == 0 && !fingerAuth.isDialogShowing();
    }

    public void startFingerprintAuth(Activity activity, StatusViewer viewer) {
        // The FingerAuth implementations take a FragmentActivity. Any other activity is only
        // logged, and the viewer is never called.
        if (!(activity instanceof FragmentActivity)) {
            LogUtil2.e(TAG, "startFingerprintAuth: no fragment activity");
            return;
        }
        fingerAuth.startVerify((FragmentActivity) activity, viewer);
    }

    /**
     * The same activity check as startFingerprintAuth, then the screen-lock password.
     */
    public void startKeyguardAuth(Activity activity, StatusViewer viewer) {
        if (!(activity instanceof FragmentActivity)) {
            LogUtil2.e(TAG, "startKeyguardAuth: no fragment activity");
            return;
        }
        fingerAuth.verifyPwd((FragmentActivity) activity, viewer);
    }

    /**
     * Asks for a fingerprint (the verify settings use this before turning a switch on).
     */
    public void authenticate(Activity activity, StatusViewer viewer) {
        // Takes the same path as startFingerprintAuth, including its FragmentActivity check.
        startFingerprintAuth(activity, viewer);
    }

    public void stopAuth() {
        fingerAuth.cancelVerify();
    }
}
