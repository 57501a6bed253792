/*
 * Keeps one static Application reference, filled when the base context attaches or by
 * setApplication, and hands it out through several accessors that all return that same object.
 */
package com.vivo.pay.base.common.base;

import android.app.Application;
import android.content.Context;

import com.vivo.ic.BaseLib;

/**
 * The application base: holds the running Application for the static accessors the whole app uses.
 * It is set as soon as the Application has a context, so content providers (created before
 * {@code onCreate}) see it, or by {@link #setApplication} from a provider of a host process.
 */
public class BaseApplication extends Application {

    private static Application sApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Stored before BaseLib.init so that code run from there can already reach the static
        // accessors.
        sApplication = this;
        // The base SDK's context, which the start callbacks read before any of them inits it.
        BaseLib.init(this, "nfcbaseapp.");
    }

    /**
     * Replaces the stored reference outright; the last call wins.
     */
    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static BaseApplication getInstance() {
        // Null until the reference is set; throws ClassCastException if setApplication stored an
        // Application that is not a BaseApplication.
        return (BaseApplication) sApplication;
    }

    public static BaseApplication getApp() {
        return getInstance();
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }
}
