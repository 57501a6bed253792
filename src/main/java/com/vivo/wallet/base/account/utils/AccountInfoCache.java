package com.vivo.wallet.base.account.utils;

/**
 * The wallet account information cached in memory for the running app; cleared on a logon error.
 */
public final class AccountInfoCache {

    /**
     * volatile makes a value set on one thread visible to readers on other threads; null means
     * nothing is cached.
     */
    private static volatile Object sAccountInfo;

    private AccountInfoCache() {
    }

    public static Object getAccountInfo() {
        return sAccountInfo;
    }

    public static void setAccountInfo(Object accountInfo) {
        sAccountInfo = accountInfo;
    }
}
