/*
 * Verifies a strong biometric through the androidx BiometricPrompt and confirms passwords through
 * a reusable VerifyController dialog. startVerify checks the strong-biometric status and passes it
 * to the viewer as an icon. Only when the status is BIOMETRIC_SUCCESS does it build the prompt and
 * post authenticate to the main thread. The error callback sends each code to isShowing, hide or
 * showMessage, and success passes 15 to setTitleRes. cancelVerify and onDestroy cancel the prompt,
 * and cancelVerify also closes the password dialog.
 */
package com.vivo.pay.swipe.finger;

import app.res.ids2.ColorResIds;

import android.content.Context;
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
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.verify.VerifyController;

import java.util.concurrent.Executor;

public class FingerImpl31 implements FingerAuth, LifecycleObserver {
    private static final String TAG = "FingerImpl31";
    /**
     * Main-thread handler used only to defer the authenticate call to a later loop turn.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Replaced on every startVerify that passes the status check; onDestroy and cancelVerify
     * cancel whichever prompt was built last.
     */
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    private VerifyController pwdVerifier;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        if (biometricPrompt != null) {
            // Ends the prompt when the observed activity is destroyed; onStop only logs and leaves
            // it running.
            biometricPrompt.cancelAuthentication();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        LogUtil2.d(TAG, "on stop");
    }

    @Override
    public int canAuthenticate(Context context) {
        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    @Override
    public boolean isDialogShowing() {
        // The prompt is not tracked as a dialog here, so this always reports false.
        return false;
    }

    @Override
    public void cancelVerify() {
        if (biometricPrompt != null) {
            biometricPrompt.cancelAuthentication();
        }
        if (pwdVerifier != null) {
            pwdVerifier.dismissDialog();
        }
    }

    @Override
    public void startVerify(FragmentActivity activity, StatusViewer viewer) {
        if (activity == null) {
            return;
        }
        // Observing the activity lets onDestroy cancel the prompt. The lifecycle registry ignores
        // the same observer when it is added again on a later call.
        activity.getLifecycle().addObserver(this);
        Executor executor = ContextCompat.getMainExecutor(activity);
        final BiometricManager statusTester = BiometricManager.from(activity);
        final int canAuthenticate = statusTester.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        if (viewer != null) {
            // The raw status is passed on before the early return, so the viewer also receives
            // codes such as BIOMETRIC_ERROR_NONE_ENROLLED.
            viewer.setIcon(canAuthenticate);
        }
        if (canAuthenticate != BiometricManager.BIOMETRIC_SUCCESS) {
            return;
        }
        // Callbacks run on the activity's main executor.
        biometricPrompt = new BiometricPrompt(activity, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                LogUtil2.d(TAG, "onAuthenticationError: errorCode = " + errorCode);
                super.onAuthenticationError(errorCode, errString);
                // The negative button never reaches isShowing and always hides the viewer.
                // Example: ERROR_NEGATIVE_BUTTON goes straight to hide. ERROR_LOCKOUT is offered
                // to isShowing first and hides only if that returns false. An unhandled
                // ERROR_USER_CANCELED goes to showMessage with the system text, and any other
                // unhandled code is dropped.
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
                // A single non-matching finger is not reported; the prompt stays open for another
                // try.
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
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
        // authenticate runs on a later main-loop turn, after startVerify has returned, and reads
        // the prompt and info fields as they are at that moment.
        handler.post(new Runnable() {
            @Override
            public void run() {
                biometricPrompt.authenticate(promptInfo);
            }
        });
    }

    @Override
    public void verifyPwd(FragmentActivity act, final StatusViewer viewer) {
        if (act == null) {
            LogUtil2.e(TAG, "verifyPwd: activity == null.");
            return;
        }
        // The controller is built once from the first activity passed in; later calls dismiss its
        // open dialog before showing a new one.
        if (pwdVerifier == null) {
            pwdVerifier = new VerifyController(act);
        } else {
            pwdVerifier.dismissDialog();
        }
        pwdVerifier.showVerifyDialog(viewer);

    }
}
