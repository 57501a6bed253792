/*
 * Base dialog for confirming the device lock credential. onCreate resolves the current user, the
 * user who owns the credential and the system services, and onResume then refreshes the error
 * state from the stored failed-attempt count. Subclasses call reportFailedAttempt on a wrong entry
 * and showError to surface a message, and supply authenticationSucceeded and onShowError. Every
 * attempt query uses mEffectiveUserId, so onCreate must run before any counting.
 */
package com.vivo.pay.base.common.verify;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.internal.widget.LockPatternUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.verify.utils.FingerRectUtils;

public abstract class ConfirmDeviceCredentialFragment extends androidx.fragment.app.DialogFragment {

    private static final String TAG = "ConfirmDeviceCredential";

    protected static final int USER_TYPE_PRIMARY = 1;
    protected static final int USER_TYPE_MANAGED_PROFILE = 2;
    protected static final int USER_TYPE_SECONDARY = 3;

    protected static final long CLEAR_WRONG_ATTEMPT_TIMEOUT_MS = 3000;

    protected boolean mFrp;
    protected int mUserId;
    /**
     * Credential owner resolved from mUserId; every lock-pattern query uses this id, which may
     * differ from mUserId.
     */
    protected int mEffectiveUserId;

    protected LockPatternUtils mLockPatternUtils;
    protected DevicePolicyManager mDevicePolicyManager;
    protected BiometricManager mBiometricManager;

    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    protected final Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().getIntent();
        mUserId = FingerRectUtils.getMyUserId();
        // -9999 marks the factory reset protection credential user
        mFrp = mUserId == -9999;
        mEffectiveUserId = FingerRectUtils.getCredentialOwner(mUserId,getContext());
        mLockPatternUtils = new LockPatternUtils(getActivity());
        mDevicePolicyManager = (DevicePolicyManager) getActivity().getSystemService(
                Context.DEVICE_POLICY_SERVICE);
        mBiometricManager = getActivity().getSystemService(BiometricManager.class);
        LogUtil2.d("ConfirmDeviceCredential", "onCreate mEffectiveUserId is " + mEffectiveUserId + "  userId = " + mUserId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    // Allow subclasses to override this behavior
    protected abstract void authenticationSucceeded();

    public void prepareEnterAnimation() {

    }

    public void startEnterAnimation() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored failed-attempt count each time the dialog resumes, so the error
        // state follows that count and not anything held in the fragment.
        refreshLockScreen();
    }

    protected void refreshLockScreen() {
        int failedAttempts = mLockPatternUtils.getCurrentFailedPasswordAttempts(mEffectiveUserId);
        updateErrorMessage(failedAttempts);
    }

    protected void reportFailedAttempt() {
        // The +1 counts the attempt being reported before it is stored, so updateErrorMessage sees
        // the new total; only then is the stored count incremented.
        int failedAttempts = mLockPatternUtils.getCurrentFailedPasswordAttempts(mEffectiveUserId) + 1;
        updateErrorMessage(failedAttempts);
        mLockPatternUtils.reportFailedPasswordAttempt(mEffectiveUserId);
    }

    protected void showError(CharSequence msg, long timeoutMs) {
        // Derived class can override.
        onShowError();
    }

    protected void showError(int msgId, long timeoutMs) {
        showError(getText(msgId), timeoutMs);
    }

    protected void updateErrorMessage(int failedAttempts) {
        int maxWipeAttempts = mLockPatternUtils.getMaximumFailedPasswordsForWipe(mEffectiveUserId);
        int remainingBeforeWipe = maxWipeAttempts - failedAttempts;
        // Example: max 10, failed 9 leaves 1, so showTimeout is true; failed 8 leaves 2, so it is
        // false; a max of 0 turns the check off.
        final boolean showTimeout =
                (maxWipeAttempts > 0) && (failedAttempts > 0) && (remainingBeforeWipe <= 1);
        if (!showTimeout) {
            return;
        }

        // Once the threshold is reached, only a log line is written here.
        LogUtil2.d(TAG, "updateErrorMessage: end");
    }

    protected abstract void onShowError();
}
