/*
 * Chooses and shows a pattern or password verify dialog based on the stored keyguard password
 * quality, which is read once in the constructor. It keeps the shown dialog so it can be dismissed
 * later.
 */
package com.vivo.pay.base.common.verify;

import android.app.admin.DevicePolicyManager;

import androidx.fragment.app.FragmentActivity;

import com.android.internal.widget.LockPatternUtils;
import com.vivo.pay.base.common.callback.StatusViewer;
import com.vivo.pay.base.common.verify.utils.FingerRectUtils;

public class VerifyController {

    private final androidx.fragment.app.FragmentManager fragmentManager;
    private final int passwordQuality;
    private androidx.fragment.app.DialogFragment currentDialog;

    public VerifyController(FragmentActivity activity) {
        LockPatternUtils mLockPatternUtils = new LockPatternUtils(activity);
        int userId = FingerRectUtils.getMyUserId();
        passwordQuality = mLockPatternUtils.getKeyguardStoredPasswordQuality(
                FingerRectUtils.getCredentialOwner(userId, activity));
        fragmentManager = activity.getSupportFragmentManager();
    }

    public void dismissDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            // Cleared so that a second dismissDialog call does nothing.
            currentDialog = null;
        }
    }

    public void showVerifyDialog(StatusViewer statusViewer) {
        // PASSWORD_QUALITY_SOMETHING is the pattern quality; every other value falls back to the
        // password dialog.
        if (passwordQuality == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING) {
            currentDialog = VerifyPatternFragment.newInstance(statusViewer);
        } else {
            currentDialog = VerifyPwdFragment.newInstance(statusViewer);
        }
        currentDialog.show(fragmentManager, "VerifyController");
    }
}
