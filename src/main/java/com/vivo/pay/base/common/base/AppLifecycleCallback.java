/*
 * Contract for application creation, termination and memory-pressure events.
 */
package com.vivo.pay.base.common.base;

import android.app.Application;

public interface AppLifecycleCallback {

    void onAppCreate(Application app);

    void onAppTerminate();

    void onLowMemory();

    void onTrimMemory(int level);
}
