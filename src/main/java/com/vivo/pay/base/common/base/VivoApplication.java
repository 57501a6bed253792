/*
 * Application subclass that forwards each lifecycle and memory callback to registered listeners in
 * registration order, after the superclass handling runs.
 */
package com.vivo.pay.base.common.base;

import java.util.ArrayList;

public class VivoApplication extends BaseApplication {

    protected ArrayList<AppLifecycleCallback> lifecycleListeners = new ArrayList<>();

    /**
     * Listeners added after onCreate miss the creation event; duplicate entries are kept and
     * notified once each.
     */
    protected void addLifecycleListener(AppLifecycleCallback listener) {
        lifecycleListeners.add(listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (AppLifecycleCallback listener : lifecycleListeners) {
            // Null entries are skipped instead of failing the loop.
            if (listener != null) {
                listener.onAppCreate(this);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (AppLifecycleCallback listener : lifecycleListeners) {
            if (listener != null) {
                listener.onLowMemory();
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android only calls onTerminate in emulated processes, so listeners cannot rely on this
        // event on devices.
        for (AppLifecycleCallback listener : lifecycleListeners) {
            if (listener != null) {
                listener.onAppTerminate();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (AppLifecycleCallback listener : lifecycleListeners) {
            if (listener != null) {
                listener.onTrimMemory(level);
            }
        }
    }
}
