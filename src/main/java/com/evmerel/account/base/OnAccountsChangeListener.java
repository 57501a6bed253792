package com.evmerel.account.base;

/**
 * Told when the account changes; the text is JSON with "stat", "msg" and "fromcontext".
 */
public interface OnAccountsChangeListener {
    void onAccountsChanged(String accountContent);
}
