/*
 * The ARouter target opened by UnLogonInterceptor with the errorcode and errorMsg extras. onCreate
 * passes these to handleLogonError, or finishes at once if either is empty. The page then closes
 * when a LoginEventCallback arrives, when the login dialog is cancelled, or through the message
 * dialog's OK button. shouldFinishOnLogonError returns false, so the LoginEventBase posted
 * alongside the navigation does not close it.
 */
package com.vivo.wallet.base.account;

import app.device.LogUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.wallet.base.account.login.LoginEventCallback;
import com.vivo.wallet.base.account.login.LoginEventExtra;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 未登录处理Activity，提示用户登陆，登陆成功后finish掉自己
 */

@Route(path = "/account/unlogon_activity")
public class UnLogonActivity extends AccountActivity {

    private String errorCode;
    private String errorMsg;


    @Override
    protected boolean shouldFinishOnLogonError() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "UnLogonActivity";
    }

    /**
     * After the base logging, this posts LoginEventExtra and closes the page once the user cancels
     * the login dialog.
     */
    @Override
    protected void onLogonInterrupted() {
        super.onLogonInterrupted();
        EventBus.getDefault().post(new LoginEventExtra());
        finish();
    }

    private void readErrorFromIntent() {
        errorCode = getIntent().getStringExtra("errorcode");
        errorMsg = getIntent().getStringExtra("errorMsg");
        LogUtils.logDebug("UnLogonActivity", "wallet unlogon code ::" + errorCode + "::msg::" + errorMsg);
        // Both values are required. Example: code "20002" with an empty message finishes without
        // showing any dialog.
        if (TextUtils.isEmpty(errorCode) || TextUtils.isEmpty(errorMsg)) {
            finish();
        } else {
            handleLogonError(errorCode, errorMsg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logonSuccess(LoginEventCallback loginEventCallback) {
        //登陆成功了
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LogUtils.logDebug("UnLogonActivity", "wallet unlogon onCreate");
        readErrorFromIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
