package com.vivo.pay.base.common.util;

import android.content.Context;

import com.vivo.ic.BaseLib;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

/**
 * Account state checks for receivers, services and start-up work: they all stop when no user is
 * logged in to the account.
 */
public class AccountUtils {

    /**
     * Whether card events must be ignored for this context's user (nobody logged in).
     */
    public static boolean isAccountBlocked(Context context) {
        return !PayAccountUtils.isLoggedIn(context);
    }

    /**
     * Whether no user is logged in to the account.
     */
    public static boolean isLoggedOut() {
        return !PayAccountUtils.isLoggedIn(BaseLib.getContext());
    }

    /**
     * Whether the account is between users (logged out, or not logged in yet).
     */
    public static boolean isLoginOrLogout() {
        return isLoggedOut();
    }

    public static boolean isLoginOrLogoutFlag() {
        return isLoggedOut();
    }

    /**
     * Whether the user has not been verified by a login yet.
     */
    public static boolean isUserUnverified() {
        return isLoggedOut();
    }
}
