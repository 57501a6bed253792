/*
 * A base activity that gathers login error handling for account pages. handleLogonError clears the
 * preferences held by VThemeModeUtils and the cached account info. For code "20002" it then shows
 * a login dialog, and for any other code it shows a message dialog whose OK button closes the
 * page. The login dialog is built once and reused. Its cancel button runs the onLogonInterrupted
 * hook and posts LoginEventBase. The walletLogonError subscriber receives that event on the main
 * thread and finishes the page unless a subclass makes shouldFinishOnLogonError return false.
 */
package com.vivo.wallet.base.account;

import app.device.LogUtils;
import app.common.lib.base.device.VThemeModeUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vivo.wallet.base.account.login.LoginEventBase;
import com.vivo.wallet.base.account.login.DialogTextKeys;
import com.vivo.wallet.base.account.utils.AccountInfoCache;
import com.vivo.wallet.base.account.utils.PayAccountUtils;
import com.vivo.wallet.base.component.activity.BasicActivity;
import com.vivo.wallet.base.component.view.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号模块抽象Activity,用户收口账号的错误处理逻辑
 */
public abstract class AccountActivity extends BasicActivity {

    /**
     * Built on the first showLoginDialog call and kept, so later calls only show it again.
     */
    private CommonDialog loginDialog;


    /**
     * Both buttons dismiss the dialog first. Cancel then hands off to the hook and the event, and
     * login starts the flow through PayAccountUtils.loginFromHomePage. The isShowing check stops a
     * repeat call from showing the dialog twice.
     */
    public void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new CommonDialog(this);
            loginDialog.setTitleResId(AccountStrings.dialogTitle);
            loginDialog.setNegativeButtonRes(AccountStrings.cancelButton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loginDialog.dismiss();
                    LogUtils.logError("AccountActivity", "取消登陆");
                    onLogonInterrupted();

                    // Subscribers such as walletLogonError use this event to close their pages
                    // after the user declines to log in.
                    EventBus.getDefault().post(new LoginEventBase());
                }
            });
            loginDialog.setPositiveButtonRes(AccountStrings.loginButton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loginDialog.dismiss();
                    LogUtils.logError("AccountActivity", "准备登陆");
                    PayAccountUtils.loginFromHomePage(AccountActivity.this);
                }
            });
            // With back-cancel and outside-touch cancel both off, the dialog can only close
            // through one of its two buttons, so one of their paths always runs.
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
            loginDialog.refreshViews();
        }
        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    /**
     * A hook for subclasses that only logs here; UnLogonActivity overrides it to post an event and
     * finish.
     */
    protected void onLogonInterrupted() {
        LogUtils.logError("AccountActivity", "give up 1logonTnterrupt, acitivty is null");
    }

    /**
     * 处理登陆错误
     *
     * @param errorCode 错误代码
     * @param errorMsg  错误信息
     */
    public void handleLogonError(String errorCode, String errorMsg) {
        // Clearing happens before the empty-message check. Stored preferences and cached account
        // info are therefore reset on every call, even when no dialog follows.
        if (VThemeModeUtils.getInstance().getSharedPreferences() != null) {
            LogUtils.logDebug("AccountActivity", "walletLogonStatusError " + errorCode);
            VThemeModeUtils.getInstance().getSharedPreferences().edit().clear().commit();
        }
        AccountInfoCache.setAccountInfo(null);
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        // Example: ("20002", "x") offers the re-login dialog, while ("21003", "x") shows "x" with
        // an OK button that finishes this activity.
        if ("20002".equals(errorCode)) {
            showLoginDialog();
        } else {
            showMessageDialog2(errorMsg, getString(AccountStrings.okButton), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs on the main thread for each LoginEventBase, then closes the page with a fade-in and the
     * exit animation from AccountAnims.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void walletLogonError(LoginEventBase event) {
        if (shouldFinishOnLogonError()) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, AccountAnims.exitAnim);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void systemAccountSignOut(DialogTextKeys event) {
    }

    /**
     * Defaults to true; both AccountTransferActivity and UnLogonActivity return false to stay
     * open.
     */
    protected boolean shouldFinishOnLogonError() {
        return true;
    }

}
