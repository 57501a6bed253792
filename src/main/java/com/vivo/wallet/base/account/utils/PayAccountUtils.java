/*
 * Wraps the system account manager for the wallet: login state, open id, user name, token, login
 * entry points and listener registration. Each account query first calls isOldAccountVersion,
 * which caches the account service version in a static field and in preferences. Below version 26,
 * queries return null or false, and login falls back to a dialog linking to the store page for the
 * account app. showLoginDialog clears that cache before showing, so a later check asks the account
 * manager for the version again.
 */
package com.vivo.wallet.base.account.utils;

import app.device.LogUtils;
import app.common.lib.base.device.VThemeModeUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountsChangeListener;
import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.vivo.ic.BaseLib;
import com.vivo.wallet.base.account.AccountStrings;
import com.vivo.wallet.base.component.view.CommonDialog;

public class PayAccountUtils {
    /**
     * A value of -1 means the version is not known yet; any other value is the cached version,
     * shared by every static method here.
     */
    private static int accountVersion;

    static {
        accountVersion = -1;
    }

    public static boolean isLoggedIn(Context context) {
        if (isOldAccountVersion(context.getApplicationContext())) {
            return false;
        }
        return BBKAccountManager.getInstance(context.getApplicationContext()).isLogin();
    }

    /**
     * A null activity is ignored. On an old version, the prompt dialog is shown and the activity
     * stays open. Otherwise login starts with the package name, a fixed page tag and a fixed "2"
     * argument.
     */
    public static void loginFromHomePage(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (isOldAccountVersion(activity.getApplicationContext())) {
            showLoginDialogDefault(activity);
        } else {
            BBKAccountManager.getInstance(activity.getApplicationContext()).accountLogin(activity.getPackageName(), "vivoPay_homePage", "2", activity);
        }
    }

    /**
     * Unlike loginFromHomePage, the old-version fallback here uses a dialog that finishes the
     * activity once it is dismissed.
     */
    public static void login(Activity activity) {
        if (isOldAccountVersion(activity)) {
            showLoginDialog(activity, true);
        } else {
            BBKAccountManager.getInstance(activity.getApplicationContext()).accountLogin(activity.getPackageName(), "vivoPay_homePage", "2", activity);
        }
    }

    /**
     * Uses BaseLib's context, so callers need no Context.
     */
    public static String getOpenid() {
        return getOpenid(BaseLib.getContext());
    }

    public static String getUserName(Context context) {
        if (isOldAccountVersion(context.getApplicationContext())) {
            return null;
        }
        return BBKAccountManager.getInstance(context.getApplicationContext()).getUserName();
    }

    public static String getOpenid(Context context) {
        if (isOldAccountVersion(context.getApplicationContext())) {
            return null;
        }
        return BBKAccountManager.getInstance(context.getApplicationContext()).getOpenid();
    }

    public static String getVivoToken() {
        return getVivoToken(BaseLib.getContext());
    }

    public static String getVivoToken(Context context) {
        if (isOldAccountVersion(context.getApplicationContext())) {
            return null;
        }
        return BBKAccountManager.getInstance(context.getApplicationContext()).getvivoToken();
    }

    // The system account version is cached; versions below 26 count as outdated
    public static boolean isOldAccountVersion(Context context) {
        // Lookup order is the static field, then preferences, then the account manager, whose
        // answer is written back to preferences. For example, a stored 25 makes every check return
        // true without asking the manager until resetAccountVersion runs. The context argument is
        // never used.
        if (accountVersion == -1) {
            accountVersion = VThemeModeUtils.getInstance().getInt("com.vivo.pay.spkey.ACCOUNT_VERSION_SP_KEY", -1);
        }
        // If the manager itself returns -1, that value is stored as is, so the next call asks the
        // manager again; meanwhile -1 counts as old.
        if (accountVersion == -1) {
            accountVersion = BBKAccountManager.getInstance(BaseLib.getContext()).getVersion();
            VThemeModeUtils.getInstance().putInt("com.vivo.pay.spkey.ACCOUNT_VERSION_SP_KEY", accountVersion);
        }
        LogUtils.logDebug("PayAccountUtils", "System Account Version:" + accountVersion);
        return accountVersion < 26;
    }

    /**
     * Registration goes through the application context; pair it with
     * unregisterAccountsUpdateListener using the same listener instance.
     */
    public static void registerAccountsUpdateListener(Context context, OnBBKAccountsUpdateListener listener) {
        BBKAccountManager.getInstance(context.getApplicationContext()).registBBKAccountsUpdateListener(listener);
    }

    public static void registerAccountsChangeListener(Activity activity, OnAccountsChangeListener listener) {
        BBKAccountManager.getInstance(activity.getApplicationContext()).registeOnAccountsChangeListeners(listener);
    }

    public static void showLoginPrompt(final Activity activity) {
        showLoginDialog(activity, false);
    }

    /**
     * Clears both cache layers. Clearing only the field would let the next check reload the old
     * value from preferences.
     */
    public static void resetAccountVersion() {
        accountVersion = -1;
        VThemeModeUtils.getInstance().putInt("com.vivo.pay.spkey.ACCOUNT_VERSION_SP_KEY", -1);
    }

    /**
     * The reset runs before the null check, so the cache is cleared even when no dialog is shown.
     */
    public static void showLoginDialog(final Activity activity, final boolean finishOnDismiss) {
        resetAccountVersion();
        if (activity == null) {
            return;
        }
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessageResId(AccountStrings.messageText);
        dialog.setTitleResId(AccountStrings.errorTitle);
        dialog.setNegativeButton(AccountStrings.cancelButton);
        dialog.setPositiveButtonRes(AccountStrings.tipText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppStoreDetails(activity);
                dialog.dismiss();
            }
        });
        // Runs on every dismissal, including the positive button's own dismiss call, so with
        // finishOnDismiss the activity also ends after the store page opens.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (finishOnDismiss) {
                    activity.finish();
                }
            }
        });
        dialog.refreshViews();
        dialog.show();
    }

    /**
     * Same as showLoginPrompt: the activity stays open when the dialog is dismissed.
     */
    public static void showLoginDialogDefault(final Activity activity) {
        showLoginPrompt(activity);
    }

    private static void openAppStoreDetails(Activity activity) {
        try {
            Uri uri = new Uri.Builder()
                    .scheme("market")
                    .authority("details")
                    .appendQueryParameter("id", "com.evmerel.account")
                    .build();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.evmerel.appstore");
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("PayAccountUtils", "start com.evmerel.appstore error", e);
        }
    }

    public static void unregisterAccountsUpdateListener(Context context, OnBBKAccountsUpdateListener listener) {
        BBKAccountManager.getInstance(context.getApplicationContext()).unRegistBBKAccountsUpdateListener(listener);
    }

    /**
     * Removes a listener added through registerAccountsChangeListener, again through the
     * application context.
     */
    public static void unregisterAccountsChangeListener(Activity activity, OnAccountsChangeListener listener) {
        BBKAccountManager.getInstance(activity.getApplicationContext()).unRegistOnAccountsChangeListeners(listener);
    }
}
