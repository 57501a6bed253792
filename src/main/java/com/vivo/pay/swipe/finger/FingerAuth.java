package com.vivo.pay.swipe.finger;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.vivo.pay.base.common.callback.StatusViewer;

/**
 * One way of verifying the user (fingerprint by FingerprintManager or BiometricPrompt, then the
 * screen-lock password); the implementation is chosen by SDK level in FingerprintAuthenticator.
 */
public interface FingerAuth {

    /**
     * The BiometricManager answer for the allowed authenticators (0 when usable).
     */
    int canAuthenticate(Context context);

    /**
     * True while this implementation's verify dialog is on screen; isReady counts that as not
     * ready.
     */
    boolean isDialogShowing();

    /**
     * Stops a verification in progress; stopAuth calls it.
     */
    void cancelVerify();

    /**
     * Starts the fingerprint verification; the viewer gets the result.
     */
    void startVerify(FragmentActivity activity, StatusViewer viewer);

    /**
     * Verifies with the screen-lock password instead.
     */
    void verifyPwd(FragmentActivity activity, StatusViewer viewer);
}
