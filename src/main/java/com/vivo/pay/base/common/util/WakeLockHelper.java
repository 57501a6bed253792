package com.vivo.pay.base.common.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * A partial wake lock under a tag, held for a bounded time so background work can finish.
 */
public class WakeLockHelper {

    private final PowerManager.WakeLock wakeLock;

    public WakeLockHelper(Context context, String tag) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        // Not reference counted: any number of acquires is undone by a single release.
        wakeLock.setReferenceCounted(false);
    }

    /** Holds the lock for at most the given time (ms). */
    public void acquire(long timeoutMs) {
        wakeLock.acquire(timeoutMs);
    }

    public void release() {
        // The check makes release do nothing once the timeout has already dropped the lock, or on
        // a second call.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
