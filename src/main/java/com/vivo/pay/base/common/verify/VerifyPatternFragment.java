/*
 * A finished pattern from the view goes to the platform's asynchronous credential check, and the
 * check's callback decides whether the dialog closes or the user tries again. Build it through
 * newInstance so the status viewer is attached; onCreate resolves the user id and the pattern
 * utils before the view exists. Input is locked while a check runs and unlocked only after a
 * mismatch.
 */
package com.vivo.pay.base.common.verify;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.android.internal.widget.LockPatternChecker;
import com.android.internal.widget.LockPatternUtils;
import com.android.internal.widget.LockPatternView;
import com.android.internal.widget.LockscreenCredential;
import com.vivo.pay.base.common.StyleIds;
import com.vivo.pay.base.common.callback.StatusViewer;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.verify.utils.FingerRectUtils;

import java.util.List;

/**
 * Dialog that checks the lock-screen pattern of the effective user, for users whose screen lock
 * is a pattern. Like VerifyPwdFragment it reports a match with setTitleRes(4) and a wrong
 * pattern with show(5) to the status viewer.
 */
public class VerifyPatternFragment extends DialogFragment implements LockPatternView.OnPatternListener,
        LockPatternChecker.OnCheckCallback {
    private static final String TAG = "VerifyPatternFragment";

    /**
     * Set only by newInstance and not kept in the arguments, so a fragment built any other way has
     * none; onChecked checks for null before reporting.
     */
    private StatusViewer mFingerCallback;
    private LockPatternUtils mLockPatternUtils;
    private LockPatternView mPatternView;
    /**
     * The id that FingerRectUtils.getCredentialOwner returns for the current user;
     * onPatternDetected checks the pattern against this id.
     */
    private int mEffectiveUserId;

    public static VerifyPatternFragment newInstance(StatusViewer fingerCallback) {
        VerifyPatternFragment fragment = new VerifyPatternFragment();
        fragment.mFingerCallback = fingerCallback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLockPatternUtils = new LockPatternUtils(getActivity());
        // Resolved here, before onCreateView, so both are ready by the time a pattern can be
        // drawn.
        mEffectiveUserId = FingerRectUtils.getCredentialOwner(FingerRectUtils.getMyUserId(), getContext());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), StyleIds.verifyDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPatternView = new LockPatternView(requireContext());
        mPatternView.setOnPatternListener(this);
        return mPatternView;
    }

    /**
     * Only the finished pattern matters, so start, clear and per-cell events are ignored.
     */
    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // Input stays off during the check, so a second pattern cannot start another check before
        // onChecked answers.
        mPatternView.disableInput();
        LockPatternChecker.checkCredential(mLockPatternUtils, LockscreenCredential.createPattern(pattern),
                mEffectiveUserId, this);
    }

    @Override
    public void onChecked(boolean matched, int timeoutMs) {
        LogUtil2.d(TAG, "onChecked: matched = " + matched + ", timeoutMs = " + timeoutMs);
        // The result arrives later; if the fragment was removed in the meantime, no view or dialog
        // is touched.
        if (!isAdded()) {
            return;
        }
        if (matched) {
            // Allowing state loss keeps the dismiss from throwing when the result comes after the
            // state was saved.
            dismissAllowingStateLoss();
            if (mFingerCallback != null) {
                mFingerCallback.setTitleRes(4);
            }
        } else {
            // Marks the drawn pattern as wrong and reopens input for another try; timeoutMs is
            // only logged.
            mPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            mPatternView.enableInput();
            if (mFingerCallback != null) {
                mFingerCallback.show(5);
            }
        }
    }
}
