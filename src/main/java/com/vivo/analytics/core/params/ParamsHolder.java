/*
 * Holds one process-wide AnalyticsParams. Each createParams call builds a new ParamsExtImpl and
 * replaces the stored one under the lock. getInstance builds one lazily, with null config, app
 * config and callback and registered id 1, only when none exists yet.
 */
package com.vivo.analytics.core.params;

import android.content.Context;

import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.AnalyticsContext;
import com.vivo.analytics.core.util.AppConfig;

public final class ParamsHolder {
    /**
     * Volatile so that the unlocked read in getInstance sees a fully constructed object.
     */
    private static volatile AnalyticsParams instance;
    private static final Object lock = new Object();

    public static AnalyticsParams createParams(Context context, Config config, AppConfig appConfig, AnalyticsContext coreCallback, int registeredId) {
        synchronized (lock) {
            instance = new ParamsExtImpl(context, config, appConfig, coreCallback, registeredId);
            return instance;
        }
    }

    @Deprecated
    public static AnalyticsParams getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once the instance is set, and the
        // inner check keeps two racing threads from both creating it.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Java monitors are reentrant, so calling createParams while holding the lock
                    // does not deadlock.
                    instance = createParams(context, null, null, null, 1);
                }
            }
        }
        return instance;
    }
}
