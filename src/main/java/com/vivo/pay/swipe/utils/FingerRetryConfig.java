/*
 * Process-wide holder of fingerprint retry settings, created lazily as a singleton. It exposes
 * mutable tuning fields and a listener slot that callers read and overwrite directly. It also
 * keeps a fingerprint attempt count persisted in shared preferences, under one fixed key shared by
 * the getter and setter. Callers reach every field through getInstance.
 */
package com.vivo.pay.swipe.utils;

import android.content.Context;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;

import bean.HciResult;

public class FingerRetryConfig {
    private static volatile FingerRetryConfig instance = null;
    private final SharedPrefsHelper prefs;
    public volatile boolean enabled = true;
    public boolean verifying = false;
    public long windowMillis = 60000;
    public long pollIntervalMillis = 4000;
    public long retryDelayMillis = 4000;
    public long resetDelayMillis = 5000;
    public long waitMillis = 4000;
    public int maxTimes = 10;
    public HciResult listener = null;

    private FingerRetryConfig() {
        Context context = BaseApplication.getAppContext();
        prefs = SharedPrefsHelper.getInstance(context);
    }

    /**
     * Double-checked locking: the volatile field lets the fast path skip the lock once the
     * instance exists, and the second null check stops two threads from both constructing it.
     */
    public static FingerRetryConfig getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (FingerRetryConfig.class) {
            if (instance == null) {
                instance = new FingerRetryConfig();
            }
        }
        return instance;
    }

    public int getFingerTimes() {
        // Yields 0, the default passed here, until setFingerTimes has stored a value under this
        // key.
        return (int) prefs.getValue("key_sp_finger_times", 0);
    }

    public void resetListener() {
        listener = null;
    }

    public void setFingerTimes(int times) {
        prefs.put("key_sp_finger_times", times);
    }
}
