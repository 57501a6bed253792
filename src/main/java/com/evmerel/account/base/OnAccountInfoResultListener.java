package com.evmerel.account.base;

/**
 * Receives the result of an account information request, as JSON text.
 */
public interface OnAccountInfoResultListener {
    void onAccountInfoResult(String result);
}
