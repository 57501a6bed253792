/*
 * Chooses among three ways to verify a fingerprint and also offers a password dialog. startVerify
 * observes the activity and then branches on DeviceUtils.isLockScreen. On a locked screen it
 * either asks the keyguard to dismiss or, when SwipeUtils.isFingerSupportNoDialog holds, shows a
 * FingerprintDialog tied to a fresh CancellationSignal; otherwise it runs an androidx
 * BiometricPrompt for strong biometrics. The dialog, signal, prompt and VerifyController are kept
 * in fields so cancelVerify can tear down whichever was started, and every path reports through
 * the same StatusViewer with integer codes.
 */
package com.vivo.pay.swipe.finger;

import app.res.ids2.ColorResIds;
import app.fingerprint.dialog.FingerprintDialog;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.vivo.pay.base.common.callback.StatusViewer;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.verify.VerifyController;
import com.vivo.pay.swipe.utils.SwipeUtils;

import java.util.concurrent.Executor;

public class FingerImpl33 implements FingerAuth, LifecycleObserver {
    private static final String TAG = "FingerImpl33";
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only on the locked-screen branch where isFingerSupportNoDialog is true; isDialogShowing
     * reads its visibility.
     */
    private FingerprintDialog dialog;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    /**
     * Made for each FingerprintDialog and handed to it; cancelVerify and onStop cancel it and null
     * the field.
     */
    private CancellationSignal cancellationSignal;
    private VerifyController pwdVerifier;

    private void startKeyguardDismiss(FragmentActivity act, final StatusViewer viewer) {
        KeyguardManager keyguardManager = (KeyguardManager) act.getSystemService(Context.KEYGUARD_SERVICE);
        // Nothing happens and the viewer is not told when the keyguard is not locked, or when the
        // platform is below API 26, where requestDismissKeyguard is not available.
        if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
            LogUtil2.d(TAG, "realVerify: this is lock");
            if (Build.VERSION.SDK_INT >= 26) {
                keyguardManager.requestDismissKeyguard(act, new KeyguardManager.KeyguardDismissCallback() {
                    @Override
                    public void onDismissCancelled() {
                        super.onDismissCancelled();
                        LogUtil2.d(TAG, "unlock canceled");
                        if (viewer != null) {
                            // Cancel and error both report -1 with an empty message.
                            viewer.showMessage(-1, "");
                        }
                    }

                    @Override
                    public void onDismissError() {
                        super.onDismissError();
                        LogUtil2.d(TAG, "unlock error");
                        if (viewer != null) {
                            viewer.showMessage(-1, "");
                        }
                    }

                    @Override
                    public void onDismissSucceeded() {
                        super.onDismissSucceeded();
                        LogUtil2.d(TAG, "unlock success");
                        if (viewer != null) {
                            // A successful unlock passes 1 to setTitleRes, while success in the
                            // prompt path passes 15.
                            viewer.setTitleRes(1);
                        }
                    }
                });
            }
        }
    }


    /**
     * No canAuthenticate check is made here, so an unavailable sensor shows up only through
     * onAuthenticationError.
     */
    private void startBiometricVerify(FragmentActivity act, StatusViewer viewer) {
        Executor executor = ContextCompat.getMainExecutor(act);
        LogUtil2.d(TAG, "startFingerAuthSystem: ");
        biometricPrompt = new BiometricPrompt(act, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                LogUtil2.d(TAG, "startFingerAuthSystem -> onAuthenticationError: errorCode = " + errorCode);
                super.onAuthenticationError(errorCode, errString);
                // ERROR_NEGATIVE_BUTTON skips isShowing and always hides the viewer. ERROR_LOCKOUT
                // hides only when isShowing returns false. An unhandled ERROR_USER_CANCELED goes
                // to showMessage with the system text, and other unhandled codes are dropped.
                if (viewer != null && errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON && viewer.isShowing(errorCode)) {
                    // handled by the viewer
                } else {
                    if (errorCode == BiometricPrompt.ERROR_LOCKOUT || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                        if (viewer != null) {
                            viewer.hide();
                        }
                    } else if (errorCode == BiometricPrompt.ERROR_USER_CANCELED) {
                        if (viewer != null) {
                            viewer.showMessage(errorCode, errString);
                        }
                    }
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A non-matching finger is only logged; the prompt stays open for another try.
                super.onAuthenticationFailed();
                LogUtil2.d(TAG, "startFingerAuthSystem: failed");
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                LogUtil2.d(TAG, "startFingerAuthSystem: succeed");
                if (viewer != null) {
                    viewer.setTitleRes(15);
                }
            }

        });
        final BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        String title = CommonUtil2.getStringById(ColorResIds.prompt_title);
        String subTitle = CommonUtil2.getStringById(ColorResIds.prompt_subtitle);
        // The title, and the second string labels the negative button (the way to the password,
        // ERROR_NEGATIVE_BUTTON below): a prompt without device credential must have one.
        builder.setTitle(title);
        builder.setNegativeButtonText(subTitle);
        builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        promptInfo = builder.build();
        // Deferred to a later main-loop turn; the runnable reads the prompt and info fields when
        // it runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                biometricPrompt.authenticate(promptInfo);
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        // The prompt is cancelled only on destroy, while the dialog's signal is cancelled earlier,
        // on stop.
        if (biometricPrompt != null) {
            biometricPrompt.cancelAuthentication();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        LogUtil2.d(TAG, "on stop");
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
        // True only while a FingerprintDialog from the locked-screen branch is visible; the
        // keyguard and prompt paths do not set this field.
        return dialog != null && dialog.isVisible();
    }

    @Override
    public void cancelVerify() {
        // Tears down every path that may be active, in turn: the dialog's signal, the dialog, the
        // password dialog and the prompt. Each step is skipped when its object was never created.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            LogUtil2.i(TAG, "cancel finger");
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (pwdVerifier != null) {
            pwdVerifier.dismissDialog();
        }
        if (biometricPrompt != null) {
            biometricPrompt.cancelAuthentication();
        }
    }

    @Override
    public void startVerify(FragmentActivity act, final StatusViewer viewer) {
        LogUtil2.d(TAG, "startFingerAuth");
        if (act == null) {
            LogUtil2.e(TAG, "startFingerAuth: activity == null.");
            return;
        }
        // Registered before branching so onStop and onDestroy apply to whichever path starts; the
        // registry ignores repeat registrations of the same observer.
        act.getLifecycle().addObserver(this);
        if (DeviceUtils.isLockScreen(act)) {
            // When isFingerSupportNoDialog is false the keyguard is asked to dismiss; when it is
            // true, the fingerprint runs in a FingerprintDialog.
            if (!SwipeUtils.isFingerSupportNoDialog()) {
                startKeyguardDismiss(act, viewer);
            } else {
                // Each dialog gets its own new signal, and any dialog still up is dismissed before
                // the replacement is shown under the tag FingerImpl33.
                cancellationSignal = new CancellationSignal();
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = FingerprintDialog.newInstance(viewer, cancellationSignal);
                dialog.show(act.getSupportFragmentManager(), "FingerImpl33");
            }
        } else {
            startBiometricVerify(act, viewer);
        }
    }

    @Override
    public void verifyPwd(FragmentActivity act, final StatusViewer viewer) {
        LogUtil2.d(TAG, "verifyPwd");
        if (act == null) {
            LogUtil2.e(TAG, "verifyPwd: activity == null.");
            return;
        }
        // One controller is kept from the first activity; an open password dialog is closed before
        // the next one is shown.
        if (pwdVerifier == null) {
            pwdVerifier = new VerifyController(act);
        } else {
            pwdVerifier.dismissDialog();
        }
        pwdVerifier.showVerifyDialog(viewer);

    }
}
