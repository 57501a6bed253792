/*
 * Treats any activity lifecycle event during a watch as a sign that the click got a response.
 * start registers this object with the Application's lifecycle callbacks, and stop unregisters it.
 * The first callback tells ClickMonitor to end the watch and then unregisters, so later events do
 * not reach it until the next start.
 */
package com.vivo.warnsdk.task.click.detector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.vivo.warnsdk.manager.WarnSdkManager;

public class ActivityLifecycleDetector extends Detector implements Application.ActivityLifecycleCallbacks {

    /**
     * The app context from WarnSdkManager is cast to Application through getApplicationContext; if
     * no context exists yet, nothing is registered.
     */
    private void registerCallbacks() {
        Context context = WarnSdkManager.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    private void unregisterCallbacks() {
        Context context = WarnSdkManager.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        ((Application)context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void stop() {
        unregisterCallbacks();
    }

    @Override
    public void start() {
        registerCallbacks();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        handleLifecycleEvent();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        handleLifecycleEvent();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        handleLifecycleEvent();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        handleLifecycleEvent();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        handleLifecycleEvent();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        handleLifecycleEvent();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        handleLifecycleEvent();
    }

    // 处理生命周期事件
    private void handleLifecycleEvent() {
        // stopMonitoring already calls stop on this detector, which unregisters it, so the call
        // after it repeats the same removal.
        notifyMonitor();
        unregisterCallbacks();
    }
}
