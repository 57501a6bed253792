/*
 * Opens the account app's main screen from a caller's activity, or starts a login when the
 * launcher action is unsupported and no account is logged in. It first tries to bind the AIDL
 * service when account-change listeners are registered. It then uses the launcher action if Utils
 * reports support, and otherwise falls back to the main-screen action.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.manager.AccountChangeAidlManager;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.VALog;

public class ToVivoAccountPresenter {
    private static final String TAG = "ToVivoAccountPresenter";

    public static boolean toVivoAccount(Activity activity) {
        if (activity == null) {
            VALog.i(TAG, "toVivoAccount(), activity is null !!!");
            return false;
        }
        VALog.i(TAG, "toVivoAccount activity Name : " + activity.getClass().getName());
        // Binding is attempted only while at least one account-change listener is registered.
        if (AccountChangeAidlManager.getInstance().getListenerSize() > 0) {
            VALog.d(TAG, "account change listener size > 0");
            AIDLManager.getInstance().tryBindService();
        }
        // The launcher intent is sent to the com.evmerel.account package explicitly, and the caller's
        // package and class go in as extras.
        if (Utils.isAccountAppSupportLauncher()) {
            try {
                Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                intent.setPackage("com.evmerel.account");
                intent.putExtra("loginpkgName", activity.getPackageName());
                intent.putExtra("fromDetail", activity.getClass().getName());
                intent.putExtra("fromcontext", activity.toString());
                if (Utils.isPadDevice()) {
                    Utils.cancelBreak(activity, intent);
                }
                activity.startActivity(intent);
                // true means startActivity returned without throwing; any exception, such as no
                // matching activity, gives false.
                return true;
            } catch (Exception e) {
                VALog.e(TAG, "", e);
                return false;
            }
        } else {
            AccountBase account = AccountBase.getInstance();
            if (account.isLogin()) {
                try {
                    activity.startActivity(new Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN"));
                    return true;
                } catch (Exception e) {
                    VALog.e(TAG, "", e);
                    return false;
                }
            } else {
                // Returns true as soon as login is requested; the login outcome is not checked
                // here.
                account.login(activity.getPackageName(), null, null, activity);
                return true;
            }
        }
    }
}
