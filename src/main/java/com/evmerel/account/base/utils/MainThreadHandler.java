/*
 * Lazily creates one shared Handler bound to the main looper, and posts runnables to it so they
 * run on the main thread.
 */
package com.evmerel.account.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the account SDK's callbacks on the main thread.
 */
public final class MainThreadHandler {

    private static volatile MainThreadHandler sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private MainThreadHandler() {
    }

    public static MainThreadHandler getInstance() {
        if (sInstance == null) {
            synchronized (MainThreadHandler.class) {
                // The second check under the lock stops two threads that both saw null from
                // creating two instances.
                if (sInstance == null) {
                    sInstance = new MainThreadHandler();
                }
            }
        }
        return sInstance;
    }

    public boolean post(Runnable runnable) {
        // Returns Handler.post's result, which is false when the runnable could not be queued.
        return mHandler.post(runnable);
    }
}
