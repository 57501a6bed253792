/*
 * Stand-in for the vendor base SDK's com.vivo.ic.BaseLib (not on any registry): keeps the application
 * context handed to init and returns it from getContext.
 */
package com.vivo.ic;

import android.content.Context;

public final class BaseLib {

    private static Context sContext;

    private BaseLib() {
    }

    /** Keeps the application context (the prefix is not needed here). */
    public static void init(Context context, String prefix) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
