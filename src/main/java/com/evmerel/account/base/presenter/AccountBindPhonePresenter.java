package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.vivo.utils.VALog;

/**
 * 绑定手机号界面
 *
 */
public class AccountBindPhonePresenter {
    private static final String TAG = "AccountBindPhonePresenter";
    /**
     * Public caller account to bind phone number interface
     * 
     * @param code Return result
     * @param bindTips bind remind text
     * @param context
     */
    public static void accountBindPhone(int code, CharSequence bindTips, Activity context) {
        VALog.i(TAG, "accountBindPhone begin");

        Intent intent = new Intent();
        intent.putExtra("bindTips", bindTips);
        // Explicit component in the account app; if that app or activity is absent, the start
        // throws and is only logged.
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.BindPhoneActivity");

        try {
            context.startActivityForResult(intent, code);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
        VALog.d(TAG, "accountBindPhone end");
    }
    
}
