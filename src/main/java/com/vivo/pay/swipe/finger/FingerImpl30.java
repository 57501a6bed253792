/*
 * Verifies a fingerprint through FingerprintManager and confirms a password through a reusable
 * VerifyController dialog. startVerify stores the activity and registers this object as a
 * lifecycle observer, whose ON_CREATE handler fetches the FingerprintManager that the authenticate
 * call needs. startVerify, cancelVerify and onStop share one CancellationSignal. cancelVerify also
 * closes the password dialog, so one call stops both paths. Lockout errors hide the viewer unless
 * the viewer takes the error itself.
 */
package com.vivo.pay.swipe.finger;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.biometric.BiometricManager;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.vivo.pay.base.common.callback.StatusViewer;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.verify.VerifyController;

public class FingerImpl30 implements FingerAuth, LifecycleObserver {
    private static final String TAG = "FingerImpl30";

    private Handler handler = new Handler(Looper.getMainLooper());
    private FragmentActivity activity;
    private FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal;
    /**
     * Created on the first verifyPwd and kept for later calls, so cancelVerify can close its
     * dialog.
     */
    private VerifyController pwdVerifier;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onCreate() {
        LogUtil2.d(TAG, "on create");
        // If the activity is already created, this runs while the observer is being added, before
        // startVerify continues, so fingerprintManager is set before authenticate.
        fingerprintManager = (FingerprintManager) activity.getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        LogUtil2.d(TAG, "on stop");
        // Nulled after cancelling because a cancelled signal cannot restart a scan; startVerify
        // makes a new one only when the field is null.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public int canAuthenticate(Context context) {
        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    @Override
    public boolean isDialogShowing() {
        return false;
    }

    @Override
    public void cancelVerify() {
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            LogUtil2.i(TAG, "cancel finger");
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        // Also closes a password dialog opened by verifyPwd.
        if (pwdVerifier != null) {
            pwdVerifier.dismissDialog();
        }
    }

    @Override
    public void startVerify(FragmentActivity act, final StatusViewer viewer) {
        if (act == null) {
            return;
        }
        // Stored before addObserver because the ON_CREATE handler it may trigger reads the
        // activity.
        activity = act;
        activity.getLifecycle().addObserver(this);
        if (cancellationSignal == null) {
            cancellationSignal = new CancellationSignal();
        }
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // The viewer gets the first say on every error. Only when it is absent or returns
                // false does lockout lead to hide. Example: FINGERPRINT_ERROR_LOCKOUT with
                // isShowing returning false calls hide, while any other unhandled code is dropped.
                if (viewer != null && viewer.isShowing(errorCode)) {
                    // handled by the viewer
                } else {
                     if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                        if (viewer != null) {
                            viewer.hide();
                        }
                    }
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                super.onAuthenticationHelp(helpCode, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                if (viewer != null) {
                    // Success passes 1 to setTitleRes, and a non-matching finger passes 1 to show.
                    // After a non-match the scan keeps listening.
                    viewer.setTitleRes(1);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                if (viewer != null) {
                    viewer.show(1);
                }
            }
        }, null);
    }

    @Override
    public void verifyPwd(FragmentActivity act, final StatusViewer viewer) {
        if (act == null) {
            LogUtil2.e(TAG, "verifyPwd: activity == null.");
            return;
        }
        // One controller is kept, built from the first activity passed in. Any open dialog is
        // dismissed first, so repeated calls do not stack password dialogs.
        if (pwdVerifier == null) {
            pwdVerifier = new VerifyController(act);
        } else {
            pwdVerifier.dismissDialog();
        }
        pwdVerifier.showVerifyDialog(viewer);
    }
}
