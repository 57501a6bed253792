package com.vivo.warnsdk.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK's threads: one background worker ("warnsdk-async") for work off the UI thread, and the
 * main looper for work on it.
 */
public final class AsyncThreadTask {

    private static final AsyncThreadTask INSTANCE = new AsyncThreadTask();

    /**
     * Handlers keep posted runnables in order. Everything given to execute runs one at a time on
     * one thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private Handler mWorkHandler;

    private AsyncThreadTask() {
    }

    public static AsyncThreadTask getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the runnable on the background worker.
     */
    public static void execute(Runnable runnable) {
        INSTANCE.workHandler().post(runnable);
    }

    /**
     * Runs the runnable on the UI thread, after the given delay.
     */
    public static void executeDelayedToUI(Runnable runnable, long delayMillis) {
        INSTANCE.mUiHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Runs the runnable on the UI thread.
     */
    public void executeToUI(Runnable runnable) {
        mUiHandler.post(runnable);
    }

    /**
     * Synchronized so the worker thread is started only once. Its looper is never quit, so the
     * thread lives as long as the process.
     */
    private synchronized Handler workHandler() {
        if (mWorkHandler == null) {
            HandlerThread thread = new HandlerThread("warnsdk-async");
            thread.start();
            mWorkHandler = new Handler(thread.getLooper());
        }
        return mWorkHandler;
    }
}
