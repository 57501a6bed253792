/*
 * Keeps per-app counts and byte totals of uploaded blocks for immediate uploads (mode 1) and delay
 * uploads (mode 0), stored as fields of the "traffic-stats" config section. recordTraffic adds to
 * them only when the app config sets a limit for that mode. The config then decides whether a
 * limit is reached, and getEncIndex clears all four totals once 24 hours have passed since the
 * last reset.
 */
package com.vivo.analytics.core.dispatch;

import android.content.Context;

import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.event2.ConfigBase;
import com.vivo.analytics.core.util.AppConfig;

import java.util.concurrent.TimeUnit;

@ConfigBase.ConfigSection(name = "traffic-stats")
public class EventCallback extends ConfigBase {
    private static final String TAG = "DataTrafficStats";
    private static final long RESET_INTERVAL_MS = TimeUnit.HOURS.toMillis(24);

    @ConfigBase.ConfigField(key = "immediate-count")
    private volatile int  immeCount = 0;
    @ConfigBase.ConfigField(key = "immediate-flow")
    private volatile long immeFlow  = 0;
    @ConfigBase.ConfigField(key = "delay-count")
    private volatile int  delayCount = 0;
    @ConfigBase.ConfigField(key = "delay-flow")
    private volatile long delayFlow = 0;
    @ConfigBase.ConfigField(key = "reset-time")
    private volatile long resetTime = 0;
    /**
     * Not a config field, so it is not stored. It becomes true once getEncIndex has set a reset
     * time, and resolveFileName returns it.
     */
    private boolean ready = false;
    /**
     * Guards the read-modify-write of the volatile totals, since += on a volatile field is not
     * atomic.
     */
    private Object lock2 = new Object();

    public EventCallback(Context context, AppConfig appConfig, String appId) {
        super(context, appConfig.getProcessSuffix(), appId);
        load(true);
    }

    /**
     * Returns false for subType 1, when the config has no limit for the mode, and for modes other
     * than 0 and 1. Otherwise it returns the config's limit-reached check for that mode's count
     * and flow.
     */
    public boolean isTrafficAllowed(int mode, ConfigImpl config, int subType) {
        if (subType == 1) {
            return false;
        } else if (!isOverLimit(mode, config)) {
            return false;
        }

        if (mode == 1) {
            return config.isImmediateLimitReached(immeCount, immeFlow);
        } else if (mode == 0) {
            return config.isDelayLimitReached(delayCount, delayFlow);
        } else {
            return false;
        }
    }

    public boolean resolveFileName() {
        return ready;
    }

    private EventCallback addFlowBytes(int mode, int flowBytes) {
        synchronized (lock2) {
            if (mode == 1) {
                immeFlow += flowBytes;
            } else if (mode == 0) {
                delayFlow += flowBytes;
            }
        }

        return this;
    }

    /**
     * Example: mode 0 with blockCount 3 and blockSize 2048 adds 3 to delayCount and 2048 to
     * delayFlow, then returns the commit result. With no delay limit configured, nothing is
     * recorded and false is returned.
     */
    public boolean recordTraffic(int mode, int blockCount, int blockSize, ConfigImpl config) {
        if (!isOverLimit(mode, config)) {
            return false;
        }

        EventCallback editor = resetVersion(mode, blockCount);
        return editor.addFlowBytes(mode, blockSize).commit();
    }

    public int createEditor(int mode) {
        if (mode == 1) {
            return immeCount;
        } else if (mode == 0) {
            return delayCount;
        } else {
            return -1;
        }
    }

    /**
     * When resetTime is 0, the first call only sets it to now. Once now is 24 hours (86,400,000
     * ms) or more from resetTime in either direction, all four totals are cleared and resetTime
     * moves to now. Returns true only when a reset happened and commit succeeded.
     */
    public boolean getEncIndex() {
        long now = System.currentTimeMillis();
        boolean dirty = false;
        if (resetTime > 0 && Math.abs(now - resetTime) >= RESET_INTERVAL_MS) {
            dirty = true;
            immeCount = 0;
            immeFlow = 0;
            delayCount = 0;
            delayFlow = 0;
        }

        if (dirty || resetTime <= 0) {
            resetTime = now;
            ready = true;
        }

        return dirty && commit() ? true : false;
    }

    private EventCallback resetVersion(int mode, int blockCount) {
        synchronized (lock2) {
            if (mode == 1) {
                immeCount += blockCount;
            } else if (mode == 0) {
                delayCount += blockCount;
            }
        }

        return this;
    }

    private boolean isOverLimit(int mode, ConfigImpl config) {
        if (mode == 1) {
            return config.hasImmediateLimit();
        } else if (mode == 0) {
            return config.hasDelayLimit();
        } else {
            return false;
        }
    }
}
