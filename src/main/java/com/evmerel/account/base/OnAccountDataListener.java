package com.evmerel.account.base;

/**
 * Receives the account's user name, openid and token.
 */
public interface OnAccountDataListener {
    void onAccountInfo(String username, String openid, String authToken, boolean isLogin);
}
