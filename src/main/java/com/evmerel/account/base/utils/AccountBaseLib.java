package com.evmerel.account.base.utils;

import android.content.Context;

/**
 * Holds the application context the account SDK works with, set by
 * {@link com.evmerel.account.base.BBKAccountManager} on initialisation.
 */
public final class AccountBaseLib {

    private static Context sContext;

    private AccountBaseLib() {
    }

    public static void init(Context context) {
        // The application context is kept so that a passed Activity isn't held by this static
        // field. A null argument throws.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Returns null until init() has run.
     */
    public static Context getContext() {
        return sContext;
    }
}
