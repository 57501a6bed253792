package com.evmerel.account.base;

/**
 * Receives the account information the account app returns, as JSON text.
 */
public interface OnAccountInfoRemouteResultListener {
    void onAccountInfoResult(String result);
}
