package com.vivo.pay.base.common.util;

import android.accounts.AccountManager;
import android.content.Context;

import com.vivo.pay.base.common.base.BaseApplication;

/**
 * The sign-in state the NFC features depend on: the system account of the vendor account app
 * ("BBKOnLineService"). Without it the user is logged out, and the card features (receivers,
 * background switch) stay blocked, since the cards belong to the account.
 */
public final class AccountUtils {

    private static final String ACCOUNT_TYPE = "BBKOnLineService";

    private AccountUtils() {
    }

    /**
     * Any account of this type counts as signed in. Only an empty list means logged out.
     */
    public static boolean isLoggedOut() {
        return AccountManager.get(BaseApplication.getContext()).getAccountsByType(ACCOUNT_TYPE).length == 0;
    }

    /**
     * True while nobody is signed in.
     */
    public static boolean isLoginOrLogout() {
        return isLoggedOut();
    }

    /**
     * True while nobody is signed in: the background switch stops then.
     */
    public static boolean isLoginOrLogoutFlag() {
        return isLoggedOut();
    }

    /**
     * True while nobody is signed in: the NFC receivers ignore events then.
     */
    public static boolean isAccountBlocked(Context context) {
        // This is the same check as isLoggedOut, but it goes through the caller's context instead
        // of BaseApplication's.
        return AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE).length == 0;
    }

    /**
     * True while nobody is signed in (no user to report for).
     */
    public static boolean isUserUnverified() {
        return isLoggedOut();
    }
}
