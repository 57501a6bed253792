/*
 * Lazily creates one shared low-priority HandlerThread and a Handler bound to its looper, so
 * callers can post heavy work off the main thread; once built, every call returns the same
 * Handler.
 */
package com.vivo.pay.base.common.util;

import android.os.Handler;
import android.os.HandlerThread;

public class HeavyworkHandler {

    private static HandlerThread sHandlerThread;
    private static volatile Handler sHandler;
    private static final String TAG = "HeavyworkThread";

    private static int sThreadCount = 0;

    public static Handler getHandler() {
        LogUtil2.i(TAG, "HeavyworkThread-->getHandler");
        // Fast path without the lock: sHandler is volatile, so a Handler published inside the
        // synchronized block is seen fully built here.
        if (sHandler != null) {
            return sHandler;
        }

        synchronized (HeavyworkHandler.class) {
            if (sHandlerThread == null) {
                // The name carries the counter, and sThreadCount only grows after a thread starts,
                // so the first thread is named "HeavyworkThread0".
                String threadName = TAG + sThreadCount;
                sHandlerThread = new HandlerThread(threadName);
                LogUtil2.i(TAG, "create HeavyworkThread = " + threadName);
                sHandlerThread.setPriority(Thread.MIN_PRIORITY);
                sHandlerThread.start();
                sThreadCount++;
            }
            if (sHandler == null) {
                sHandler = new Handler(sHandlerThread.getLooper());
                LogUtil2.i(TAG, "HeavyworkThread-->getHandler-->sHandler = " + sHandler.hashCode());
            }
        }
        return sHandler;
    }
}
