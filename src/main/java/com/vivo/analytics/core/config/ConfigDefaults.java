package com.vivo.analytics.core.config;

import java.util.concurrent.TimeUnit;

/**
 * Defaults of the server config: the refresh intervals in minutes (each at least an hour), the
 * data expiration and the persistence period in milliseconds.
 */
public final class ConfigDefaults {

    /** Interval of the config API request, in minutes (one day). */
    public static final long REFRESH_DEFAULT = TimeUnit.DAYS.toMinutes(1L);

    /** Interval of the unified config query, in minutes (one day). */
    public static final long PUSH_REFRESH_DEFAULT = TimeUnit.DAYS.toMinutes(1L);

    /** Time after which the config API is requested whatever the unified config says, in minutes. */
    public static final long FORCE_TIME_DEFAULT = TimeUnit.DAYS.toMinutes(7L);

    /** Age after which stored events are dropped, in milliseconds (seven days). */
    public static final long DATA_EXPIRATION = TimeUnit.DAYS.toMillis(7L);

    /** How long a persisted config stays valid in legacy mode, in milliseconds (one day). */
    public static final long DATA_PERSISTENCE_PERIOD = TimeUnit.DAYS.toMillis(1L);

    /**
     * Worked values: one day is 1440 minutes and seven days 10080 minutes; in milliseconds, seven
     * days is 604800000 and one day 86400000.
     */
    private ConfigDefaults() {
    }
}
