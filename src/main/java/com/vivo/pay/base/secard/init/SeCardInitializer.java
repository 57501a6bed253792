/*
 * Singleton built on first getInstance through a holder class; init accepts a Context and has an
 * empty body.
 */
package com.vivo.pay.base.secard.init;

import external.service.api.callback.Callback;

import android.content.Context;

public class SeCardInitializer {

    private final static Object sLock = new Object();
    private volatile Callback mCallback = null;

    private SeCardInitializer() {
    }

    public static SeCardInitializer getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public void init(final Context context) {
    }

    /**
     * The JVM initializes this holder only on first access, so the single instance is built
     * lazily.
     */
    private static class InstanceHolder{
        private static SeCardInitializer INSTANCE = new SeCardInitializer();
    }
}
