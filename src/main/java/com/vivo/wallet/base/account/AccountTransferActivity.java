/*
 * A relay page started by AccountInterceptor. onCreate registers an account change listener and
 * reads the intercepted route from the intent extras. It then either starts login or, if the user
 * is already logged in, replays the route at once. The page completes through the listener,
 * through a later onResume after returning from login, or through a LoginStatusChecker event.
 * continueAfterLogon replays the route at most once and always finishes the page. For SDK routes
 * it navigates from CurrentActivity.currentActivity, and onResume posts LoginEventForSdk with the
 * login result.
 */
package com.vivo.wallet.base.account;

import app.device.LogUtils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.base.OnAccountsChangeListener;
import com.vivo.wallet.base.account.login.LoginEventForSdk;
import com.vivo.wallet.base.account.login.LoginStatusChecker;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * AccountInterceptor转发时，用于处理登陆
 */

public class AccountTransferActivity extends AccountActivity {

    /** Whether the route came from another app through the wallet SDK ("key_from_sdk_flag"). */
    private boolean isFromOtherAppByWalletSdk;

    public boolean isFromOtherAppByWalletSdk() {
        return isFromOtherAppByWalletSdk;
    }

    public void setIsFromOtherAppByWalletSdk(boolean fromOtherApp) {
        isFromOtherAppByWalletSdk = fromOtherApp;
    }


    /**
     * Stays false until the first onResume. That first resume directly follows onCreate and is
     * skipped, so only a later return, such as from the login screen, checks the login status.
     */
    private boolean resumed = false;
    private Uri arouterUri;
    private String arouterPath;
    private Bundle arouterBundle;
    private int enterAnim;
    private int exitAnim;
    /**
     * Taken from the route bundle, or -1 when absent, and passed to navigation unchanged.
     */
    private int requestCode;
    /**
     * Set on the first replay, so the listener callback and onResume cannot navigate to the route
     * twice.
     */
    boolean loginHandled = false;

    /**
     * The path wins over the uri when both are present. finish sits outside the login check, so
     * the page closes even when the user is not logged in or the route was already handled.
     */
    private void continueAfterLogon() {
        if (PayAccountUtils.isLoggedIn(this) && !loginHandled) {
            loginHandled = true;
            LogUtils.logDebug("AccountTransferActivity", "login Account Success,Continue");
            // For SDK routes the current foreground activity navigates when it is set; otherwise
            // this page does.
            Activity activity = isFromOtherAppByWalletSdk() ? CurrentActivity.currentActivity != null ? CurrentActivity.currentActivity : this : this;
            if (!TextUtils.isEmpty(arouterPath)) {
                ARouter.getInstance()
                        .build(arouterPath)
                        .with(arouterBundle)
                        .withTransition(enterAnim, exitAnim)
                        .navigation(activity, requestCode);
            } else if (arouterUri != null) {
                ARouter.getInstance()
                        .build(arouterUri)
                        .with(arouterBundle)
                        .withTransition(enterAnim, exitAnim)
                        .navigation(activity, requestCode);
            }
        }
        finish();
    }

    /**
     * The listener receives a JSON string. A "stat" of "-1" hands over to continueAfterLogon,
     * which still checks isLoggedIn itself. Any other stat, a missing key or bad JSON just
     * finishes the page; for example, {"stat":"-1"} continues the route.
     */
    private OnAccountsChangeListener accountsChangeListener = new OnAccountsChangeListener() {
        @Override
        public void onAccountsChanged(final String s) {
            try {
                JSONObject object = new JSONObject(s);
                String accountStatus = object.getString("stat");
                LogUtils.logDebug("AccountTransferActivity", "the AccountStatus:" + accountStatus);
                if ("-1".equals(accountStatus)) {
                    continueAfterLogon();
                } else {
                    finish();
                }
            } catch (Exception e) {
                finish();
                LogUtils.logErrorWithThrowable("AccountTransferActivity", "onAccountsChanged parse error", e);
            }
        }
    };





    /**
     * Returning false keeps a LoginEventBase posted elsewhere from closing this page through the
     * base subscriber before the route is replayed.
     */
    @Override
    protected boolean shouldFinishOnLogonError() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "AccountTransferActivity";
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // If registration throws, the page closes before reading the route, so no login is
        // started.
        try {
            PayAccountUtils.registerAccountsChangeListener(this, accountsChangeListener);
        } catch (Exception ex) {
            finish();
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        arouterUri = bundle.getParcelable("com.vivo.pay.ikey.arouter_uri");
        arouterPath = bundle.getString("com.vivo.pay.ikey.arouter_path");
        arouterBundle = bundle.getBundle("com.vivo.pay.ikey.arouter_bundle");
        enterAnim = bundle.getInt("com.vivo.pay.ikey.arouter_enter_anim", -1);
        // Defaults to -1 when the extra is absent.
        exitAnim = bundle.getInt("com.vivo.pay.ikey.arouter_exit_anim", -1);

        if (arouterBundle != null) {
            requestCode = arouterBundle.getInt("com.vivo.pay.ikey.activity_request_code", -1);


            // This is the same flag AccountInterceptor checks. It decides which activity navigates
            // and whether LoginEventForSdk is posted.
            setIsFromOtherAppByWalletSdk(arouterBundle.getBoolean("key_from_sdk_flag",false));
            LogUtils.logInfo("AccountTransferActivity","isIsFromOtherAppByWalletSdk==="+isFromOtherAppByWalletSdk());


        }
        //没有路由信息的情况
        if (arouterUri == null && TextUtils.isEmpty(arouterPath)) {
            LogUtils.logError("AccountTransferActivity", "mArouterUri and mArouterPath both is null");
            finish();
            return;
        }

        // When logged out, this starts login and waits for the listener or onResume. When logged
        // in, it replays the route now.
        if (!PayAccountUtils.isLoggedIn(this)) {
            PayAccountUtils.login(this);
        } else {
            continueAfterLogon();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // A failed unregister is only logged, so destruction always continues.
            PayAccountUtils.unregisterAccountsChangeListener(this, accountsChangeListener);
        } catch (Exception e) {
            LogUtils.logDebugWithError("AccountTransferActivity", "unRegisteOnAccountsChangeListeners error", e);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: onCreate starts login and the first onResume only sets resumed. On return, the
        // second onResume posts false and finishes if still logged out, or posts true and replays
        // the route.
        if (resumed) {
            if (!PayAccountUtils.isLoggedIn(this)) {
                postLoginStatus(false);
                finish();
            }else{
                postLoginStatus(true);
                continueAfterLogon();
            }
        }
        resumed = true;
    }

    private void postLoginStatus(boolean isLoggedIn){
        // Posts only for routes marked as coming from the SDK.
        if (isFromOtherAppByWalletSdk()){
            EventBus.getDefault().post(new LoginEventForSdk(isLoggedIn));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeSelf(LoginStatusChecker event) {
        // Another part reporting a login closes this page; the isFinishing check avoids a second
        // finish.
        if (event != null && event.isLoggedIn() && !isFinishing()) {
            finish();
        }
    }

}
