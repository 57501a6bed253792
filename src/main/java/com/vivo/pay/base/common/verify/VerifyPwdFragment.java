/*
 * Shows a full-screen dialog that asks for the device lock-screen PIN or password and checks it
 * against the stored credential of the effective user. onCreate resolves the user ids and creates
 * LockPatternUtils, and onCreateView uses them to pick one of three input components. onResume
 * then restores the persisted wrong-attempt count and any lockout deadline. When the component
 * calls handleNext, the text is wrapped as a PIN or password credential and checked
 * asynchronously. The result comes back through onChecked to onPasswordChecked, which updates the
 * persisted counter, starts a lockout countdown or a shake, and reports to the optional
 * StatusViewer callback.
 */
package com.vivo.pay.base.common.verify;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.biometrics.BiometricManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.os.UserManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.android.internal.widget.LockPatternChecker;
import com.android.internal.widget.LockPatternUtils;
import com.android.internal.widget.LockscreenCredential;
import com.vivo.pay.base.common.ColorIds;
import com.vivo.pay.base.common.callback.StatusViewer;
import com.vivo.pay.base.common.StringIds;
import com.vivo.pay.base.common.StyleIds;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.verify.password.ComplexKeyboardComponent;
import com.vivo.pay.base.common.verify.password.NextListener;
import com.vivo.pay.base.common.verify.password.PasswordComponent;
import com.vivo.pay.base.common.verify.password.PasswordInputView;
import com.vivo.pay.base.common.verify.password.VerifyComponent;
import com.vivo.pay.base.common.verify.utils.DisplayConfigUtil;
import com.vivo.pay.base.common.verify.utils.FingerRectUtils;
import com.vivo.pay.base.common.verify.utils.VibrateUtils;
import com.vivo.pay.base.common.verify.utils.WindowUtils;

public class VerifyPwdFragment extends DialogFragment implements NextListener,
        DialogInterface.OnKeyListener, LockPatternChecker.OnCheckCallback {
    private static final String TAG = "VerifyPwdFragment";

    /**
     * Settings.Secure key holding the wrong-attempt count. It is written after every check result
     * and in onSaveInstanceState, and read in onResume, so the count outlives this fragment
     * instance.
     */
    private final static String ERROR_CONFIRM_ATTEMPTS = "error_confirm_attempts";
    protected UserManager mUserManager;
    private LockPatternUtils mLockPatternUtils;

    protected int mUserId;

    protected BiometricManager mBiometricManager;
    /**
     * Credential owner resolved from mUserId in onCreate. The quality lookup, the credential check
     * and both lockout deadline calls all use this id.
     */
    private int mEffectiveUserId;
    private int mNumWrongConfirmAttempts;

    private CountDownTimer mCountdownTimer;

    /**
     * True when the stored quality is alphabetic, alphanumeric or complex. handleNext uses it to
     * choose between a password credential and a PIN credential.
     */
    private boolean mIsAlpha;

    private VibrateUtils mVibrateUtils;

    private VerifyComponent mConfirmComponent;
    private StatusViewer mFingerCallback;
    private int mNumMinLength = 6;
    private boolean mShowNumBoard = true;

    private AsyncTask<?, ?, ?> mPendingLockCheck;

    /**
     * Records which component onCreateView built: 0 for PasswordComponent, 1 for
     * PasswordInputView, 2 for ComplexKeyboardComponent.
     */
    private int mPassType = 0;

    /**
     * Clears the input and shows the error state, then counts down the remaining time in 1 s
     * ticks. For example, a deadline 30,000 ms after now gives a 30,000 ms timer with about 30
     * ticks.
     */
    private void handleAttemptLockout(long elapsedRealtimeDeadline) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        mConfirmComponent.clearInput();
        mConfirmComponent.showErrorState(true);
        mCountdownTimer = new CountDownTimer(elapsedRealtimeDeadline - elapsedRealtime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Guards against ticks that arrive after the fragment is detached. onPause also
                // cancels the timer.
                if (isAdded()) {
                    mConfirmComponent.showCountdown(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                mConfirmComponent.showErrorState(false);
            }
        }.start();
    }

    /**
     * The callback is set through the setter rather than through arguments. It may be null,
     * because every use of it checks for null first.
     */
    public static VerifyPwdFragment newInstance(StatusViewer fingerCallback) {
        VerifyPwdFragment fragment = new VerifyPwdFragment();
        fragment.setFingerCallback(fingerCallback);
        return fragment;
    }

    /**
     * A timeoutMs above zero means the checker requires a lockout. A match resets and persists the
     * counter, then dismisses the dialog. A mismatch vibrates, increments and persists the
     * counter, then either locks out or shakes.
     */
    private void onPasswordChecked(boolean matched, int timeoutMs) {
        LogUtil2.i(TAG, "timeoutMs is " + timeoutMs);

        // The asynchronous result can arrive after the fragment has been removed, when
        // getActivity() would no longer be usable.
        if (!isAdded()) {
            return;
        }
        LogUtil2.d(TAG, "onPasswordChecked: matched = " + matched);
        if (matched) {
            mNumWrongConfirmAttempts = 0;
            Settings.Secure.putInt(getActivity().getContentResolver(),
                    ERROR_CONFIRM_ATTEMPTS,
                    mNumWrongConfirmAttempts);
            mConfirmComponent.dismissWithAnimation();
            if (mFingerCallback != null) {
                mFingerCallback.setTitleRes(4);
            }
        } else {
            mVibrateUtils.vibrateAuthFailed();
            mNumWrongConfirmAttempts += 1;
            Settings.Secure.putInt(getActivity().getContentResolver(),
                    ERROR_CONFIRM_ATTEMPTS,
                    mNumWrongConfirmAttempts);

            if (timeoutMs > 0) {
                // The deadline is stored both through LockPatternUtils and through
                // FingerRectUtils. onResume reads it back through FingerRectUtils, which is how a
                // later resume restores the countdown.
                final long deadline =
                        mLockPatternUtils.setLockoutAttemptDeadline(mEffectiveUserId, timeoutMs);
                FingerRectUtils.setLockoutDeadline(mLockPatternUtils, mEffectiveUserId, timeoutMs);
                handleAttemptLockout(deadline);
            } else {
                mConfirmComponent.startShakeAnimation();
            }

            if (mFingerCallback != null) {
                mFingerCallback.show(5);
            }
        }
    }

    /**
     * The user id is copied to a local before the asynchronous call. The returned task is kept in
     * mPendingLockCheck, and the checker reports to this object's onChecked.
     */
    private void startCheckPassword(LockscreenCredential cred, final Intent intent) {
        final int localEffectiveUserId = mEffectiveUserId;
        mPendingLockCheck = LockPatternChecker.checkCredential(mLockPatternUtils,
                cred,
                localEffectiveUserId,
                this);
    }

    @Override
    public void handleNext() {
        if (getActivity() == null) {
            LogUtil2.e(TAG, "error,getActivity() is null");
            return;
        }
        String text = mConfirmComponent.getInputText();
        // The credential type must match the stored one. mIsAlpha is set in onCreateView, so this
        // method needs that method to have run first.
        LockscreenCredential password = mIsAlpha ? LockscreenCredential.createPassword(text):LockscreenCredential.createPin(text);
        final Intent intent = new Intent();
        LogUtil2.d(TAG, "handleNext: mIsAlpha = "+mIsAlpha);
        startCheckPassword(password, intent);
    }

    @Override
    public void onChecked(boolean matched, int timeoutMs) {
        // The pending handle is cleared before the result is handled, so it refers only to a check
        // still running.
        mPendingLockCheck = null;
        onPasswordChecked(matched, timeoutMs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView and onResume both rely on mLockPatternUtils and mEffectiveUserId, so these
        // must be set here first.
        mLockPatternUtils = new LockPatternUtils(getActivity());
        mUserId = FingerRectUtils.getMyUserId();
        mEffectiveUserId = FingerRectUtils.getCredentialOwner(mUserId,getContext());
        mBiometricManager = getActivity().getSystemService(BiometricManager.class);
        mVibrateUtils = new VibrateUtils(getContext());
        LogUtil2.d(TAG, "onCreate mEffectiveUserId is " + mEffectiveUserId + "  userId = " + mUserId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window gets the secure flag and is shown over the lock screen as an application
        // overlay. It is full-screen with hidden system bars, and key events come to onKey.
        Dialog dialog = new Dialog(requireContext(), StyleIds.verifyDialogTheme);
        if (dialog.getWindow() != null) {
            Window win = dialog.getWindow();
            WindowUtils.addSecureFlag(win);
            win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            win.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            win.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), ColorIds.dialogBackground)));
            WindowUtils.hideSystemBars(win);

            WindowManager.LayoutParams params = win.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.y = 0;
            win.setAttributes(params);
        }
        dialog.setOnKeyListener(this);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Quality is read for the effective user, the same user the credential is checked against.
        int storedQuality = mLockPatternUtils.getKeyguardStoredPasswordQuality(mEffectiveUserId);
        mIsAlpha = DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC == storedQuality
                || DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC == storedQuality
                || DevicePolicyManager.PASSWORD_QUALITY_COMPLEX == storedQuality;
        LogUtil2.i(TAG, "onCreateView start, storedQuality = " + storedQuality);

        // Only a stored value of 1 selects the numeric keyboard. A missing setting defaults to 0,
        // which selects the letter keyboard.
        mShowNumBoard = 1 == Settings.Secure.getInt(getActivity().getContentResolver(),
                "vivo_mix_board", 0);
        // 这里重置最大位数
        Settings.System.putInt(getActivity().getContentResolver(),
                "vivo_mix_maxlength", 0);
        if (mShowNumBoard) {
            // 只显示数字键盘
            if (DisplayConfigUtil.getPinKeyboardMode(getActivity()) <= 6) {
                mNumMinLength = DisplayConfigUtil.getPinKeyboardMode(getActivity());
                mConfirmComponent = new PasswordComponent(inflater, container, this, mFingerCallback);
                mPassType = 0;
            } else {
                // 自定义位数的pin密码
                mNumMinLength = 4;
                mConfirmComponent = new PasswordInputView(inflater, container, this, mFingerCallback);
                mPassType = 1;
            }
        } else {
            // 显示字母键盘
            mConfirmComponent = new ComplexKeyboardComponent(inflater, container, this,
                    mFingerCallback);
            mPassType = 2;
        }
        // The header and the next listener are set before the view is returned, so input entered
        // from the first frame reaches handleNext.
        mConfirmComponent.setTipText(getDefaultHeader());
        mConfirmComponent.setNextListener(this);
        LogUtil2.i(TAG, "onCreateView end");
        return mConfirmComponent.getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back's key-up is consumed so the dialog closes through its own animation and the
        // callback is notified once, not through the default dismiss.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            mConfirmComponent.dismissWithAnimation();
            if (mFingerCallback != null) {
                mFingerCallback.showMessage(8, "");
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil2.i(TAG, "onPause");
        // The timer is dropped while paused. onResume rebuilds it from the stored deadline, so no
        // countdown state is lost.
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
            mCountdownTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.d(TAG, "onResume  ");

        if (getActivity() != null) {
            // The count defaults to 0 when nothing is stored. If there is no activity, the
            // in-memory value is kept.
            mNumWrongConfirmAttempts = Settings.Secure.getInt(getActivity().getContentResolver(),
                    ERROR_CONFIRM_ATTEMPTS, 0);
        }
        long deadline = FingerRectUtils.getLockoutDeadline(mLockPatternUtils, mEffectiveUserId);
        // A zero deadline means no lockout is recorded. In that case the header is restored and
        // input is re-enabled instead of resuming the countdown.
        if (deadline != 0) {
            handleAttemptLockout(deadline);
        } else {
            mConfirmComponent.setTipText(getDefaultHeader());
            mConfirmComponent.setInputEnabled(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the current count so the next onResume, possibly in a new instance, continues
        // from it.
        Settings.Secure.putInt(getActivity().getContentResolver(), ERROR_CONFIRM_ATTEMPTS, mNumWrongConfirmAttempts);
        LogUtil2.i(TAG, "mNumWrongConfirmAttempts is " + mNumWrongConfirmAttempts);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The show animation starts only once the view from onCreateView is attached.
        mConfirmComponent.showWithAnimation();
    }

    public void setFingerCallback(StatusViewer fingerCallback) {
        this.mFingerCallback = fingerCallback;
    }

    /**
     * The default header comes from string resources. onCreateView and onResume both set it as the
     * tip text.
     */
    private CharSequence getDefaultHeader() {
        return getResources().getText(StringIds.verifyPwdHeader);
    }
}
