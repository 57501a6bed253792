package com.evmerel.account.base;

/**
 * Receives whether the account is logged in.
 */
public interface OnAccountsLoginListener {
    void onAccountLogin(int stat, boolean isLogin, String msg);
}
