package com.evmerel.account.base.listener;

/**
 * Told by {@link com.evmerel.account.base.AIDLManager} what the account app reports.
 */
public interface AidlListener {

    /** The account changed (stat -1: logged in). */
    void onAccountsChange(int stat, String msg, String fromContext);

    void onAccountInfoResult(String name, String openId, String vivoToken, boolean isAuthtoken);

    void onAccountVerifyResult(int stat, String msg, String fromContext);

    void onServiceDisConnected();

    /** How many listeners of its own this one still serves; 0 lets the link to the account app go. */
    int getListenerSize();
}
