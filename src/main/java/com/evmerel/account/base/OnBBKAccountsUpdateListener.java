package com.evmerel.account.base;

import android.accounts.Account;

/**
 * Told when the system accounts change, with the current accounts.
 */
public interface OnBBKAccountsUpdateListener {
    void onAccountsUpdated(Account[] accounts);
}
