/*
 * An ARouter interceptor that diverts activity routes while the user is logged out. For such a
 * route it copies the path, uri, extras and transition animations into an intent for
 * AccountTransferActivity, starts that page and interrupts the original navigation. Non-activity
 * routes, and any route while logged in, continue unchanged. The context saved in init is used
 * both for the login check and to start the transfer page.
 */
package com.vivo.wallet.base.account;

import app.device.LogUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

@Interceptor(name = "AccountInterceptor", priority = 0)
public class AccountInterceptor implements IInterceptor {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        LogUtils.logInfo("AccountInterceptor", "AccountInterceptor: islogon 是否登录" + PayAccountUtils.isLoggedIn(context));
        // Both conditions must hold: only activity routes are diverted, and other route types pass
        // through even when logged out.
        if (postcard.getType() == RouteType.ACTIVITY && !PayAccountUtils.isLoggedIn(context)) {
            LogUtils.logDebug("AccountInterceptor", "AccountInterceptor:" + postcard.toString());
            Intent intent = new Intent(context, AccountTransferActivity.class);
            intent.putExtra("com.vivo.pay.ikey.arouter_path", postcard.getPath());
            intent.putExtra("com.vivo.pay.ikey.arouter_uri", postcard.getUri());
            intent.putExtra("com.vivo.pay.ikey.arouter_bundle", postcard.getExtras());
            intent.putExtra("com.vivo.pay.ikey.arouter_enter_anim", postcard.getEnterAnim());
            intent.putExtra("com.vivo.pay.ikey.arouter_exit_anim", postcard.getExitAnim());
            // When the route's extras carry key_from_sdk_flag set to true and CurrentActivity
            // holds an activity, the transfer page starts from that activity. Otherwise it starts
            // from the init context.
            if (CurrentActivity.currentActivity != null && postcard.getExtras() != null && postcard.getExtras().getBoolean("key_from_sdk_flag", false)) {
                CurrentActivity.currentActivity.startActivity(intent);
            } else {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-activity context.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            // Interrupting stops ARouter from opening the target now; AccountTransferActivity
            // rebuilds the route from these extras after login.
            callback.onInterrupt(new Exception("AccountInterceptor"));
        } else {
            callback.onContinue(postcard);
        }
    }
}
