/*
 * Runs fingerprint verification through the framework FingerprintManager and confirms passwords
 * through the system credential screen or the keyguard. startVerify stores the activity and then
 * registers this object as a lifecycle observer. The ON_CREATE handler fetches the
 * FingerprintManager, so that event must be delivered before authenticate can run. startVerify,
 * cancelVerify and onStop share one CancellationSignal, and cancelling also nulls it so the next
 * start builds a new one. Results reach the caller's StatusViewer only as integer codes.
 */
package com.vivo.pay.swipe.finger;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.biometric.BiometricManager;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.vivo.pay.base.common.callback.StatusViewer;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.swipe.utils.ScreenLockManager;
import com.vivo.pay.swipe.utils.StartActUtils;
import com.vivo.pay.swipe.utils.SwipeStatic;

public class FingerImpl29 implements FingerAuth, LifecycleObserver {
    private static final String TAG = "FingerImpl29";
    /**
     * Set by startVerify and read by onCreate, so it must be assigned before the observer is
     * added.
     */
    private FragmentActivity activity;
    private FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onCreate() {
        LogUtil2.d(TAG, "on create");
        // If the activity is already created, adding the observer replays ON_CREATE at once, which
        // sets this field before startVerify reaches authenticate.
        fingerprintManager = (FingerprintManager) activity.getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        LogUtil2.d(TAG, "on stop");
        // Leaving the screen ends a running scan. The field is nulled because a cancelled signal
        // cannot restart a scan, and startVerify only makes a new one when the field is null.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
    }

    @Override
    public int canAuthenticate(Context context) {
        // Returns a BiometricManager status code for strong biometrics only; BIOMETRIC_SUCCESS
        // means a scan can start.
        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    @Override
    public boolean isDialogShowing() {
        // This class owns no dialog, so it always reports false.
        return false;
    }

    @Override
    public void cancelVerify() {
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            LogUtil2.i(TAG, "cancel finger");
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void startVerify(FragmentActivity act, final StatusViewer viewer) {
        if (act == null) {
            return;
        }
        // Order matters: the activity is stored before addObserver because the ON_CREATE handler
        // it may trigger reads it.
        activity = act;
        activity.getLifecycle().addObserver(this);
        // Reuses a signal left from an earlier start that was not cancelled; after cancelVerify or
        // onStop the field is null and a fresh one is made.
        if (cancellationSignal == null) {
            cancellationSignal = new CancellationSignal();
        }
        // A null crypto object and flags 0 ask for a plain fingerprint match; a null handler
        // leaves callback delivery to the framework default.
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                if (viewer != null) {
                    // the viewer is notified, its result is not used here
                    viewer.isShowing(errorCode);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                // Help messages are not forwarded to the viewer.
                super.onAuthenticationHelp(helpCode, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                if (viewer != null) {
                    // A match passes 15 to setTitleRes. A non-matching finger passes the same 15
                    // to show instead, and the scan keeps listening.
                    viewer.setTitleRes(15);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                if (viewer != null) {
                    viewer.show(15);
                }
            }
        }, null);
    }

    @Override
    public void verifyPwd(FragmentActivity activity, StatusViewer viewer) {
        // When this settings check passes, the confirm-credential screen opens directly, whatever
        // the lock state.
        if (SwipeStatic.isSettingsSupportOnKeyguard(BaseApplication.getInstance())) {
            StartActUtils.openConfirmCredential(activity);
            return;
        }
        // On a locked screen the keyguard is dismissed through ScreenLockManager. Below Android O
        // this branch does nothing and the viewer gets no callback.
        if (DeviceUtils.isLockScreen(activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ScreenLockManager.dismissKeyguardWithCallback(activity, new KeyguardManager.KeyguardDismissCallback() {
                    @Override
                    public void onDismissSucceeded() {
                        super.onDismissSucceeded();
                        if (viewer != null) {
                            // Only success is reported, since no cancel or error override is
                            // given.
                            viewer.setTitleRes(32768);
                        }
                        LogUtil2.d(TAG, "unlock success");
                    }
                });
            }
        } else {
            // On an unlocked screen the password is confirmed through the system
            // confirm-credential screen.
            StartActUtils.openConfirmCredential(activity);
        }
    }
}
