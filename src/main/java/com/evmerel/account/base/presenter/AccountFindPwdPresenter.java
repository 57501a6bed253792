/*
 * Opens the password-recovery screen of the com.evmerel.account app by explicit class name,
 * passing whether phone-finding mode is wanted.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.vivo.utils.VALog;

/**
 * 找回密码界面
 */
public class AccountFindPwdPresenter {
    private static final String TAG = "AccountFindPwdPresenter";
    public static final String INTENT_KEY_FINDPHONE = "findphone";

    /**
     * Account retrieve password entrance
     * 
     * @param code Return result
     * @param isFindPhone found type
     * @param context current context
     */
    public static void accountFindPwd(int code, boolean isFindPhone, Activity context) {
        VALog.i(TAG, "accountFindPwd begin");

        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_FINDPHONE, isFindPhone);
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.FindPasswordActivity");

        // A launch failure, such as the target activity being absent, is logged and swallowed, so
        // the caller gets no result.
        try {
            VALog.d(TAG, "isFindPhone : " + isFindPhone);
            // In phone-finding mode the screen starts in a new task without a result, so code is
            // ignored; otherwise the result returns to the caller under code.
            if (isFindPhone) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                context.startActivityForResult(intent, code);
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
        VALog.d(TAG, "accountFindPwd end");
    }
}
