package com.vivo.analytics.core;

import android.content.Context;
import android.os.Looper;

import com.vivo.analytics.Interceptor;
import com.vivo.analytics.core.task2.EventTaskManager;
import com.vivo.analytics.core.http.HttpRequestBuilder;
import com.vivo.analytics.core.warn.WarnEmitter;
import com.vivo.analytics.core.j.warning.DataWarns;
import com.vivo.analytics.core.params.AnalyticsParams;
import com.vivo.analytics.core.util.AppConfig;
import com.vivo.analytics.database.DaoProvider;

import java.util.List;

/**
 * <code>AnalyticsContext</code> is a context of the current basic envs, includes
 * some necessary information like context, params, executor.
 */
public interface AnalyticsContext {


    Context getContext();

    /**
     * Returns a handle chosen by app id, numeric type and the realtime flag, so those three must
     * match the caller's use.
     */
    DataWarns.DataWarnApi getStorageHandle(String appid, int type, boolean realtime);

    /**
     * Get the database operation api provider
     *
     * @return {@link DaoProvider}
     */
    DaoProvider getNetwork();

    /**
     * Get the local event cache manager.
     *
     * @return {@link WarnEmitter}
     */
    WarnEmitter getEventManager();

    /**
     * Get local config by key.
     *
     * @param key name of the config
     */
    int getIntConfig(String key);

    HttpRequestBuilder getSettings();

    AnalyticsParams getParams();

    /**
     * Interceptors are looked up per app id, not globally.
     */
    List<Interceptor> getInterceptors(String appid);

    Looper getMainLooper();

    /**
     * A looper separate from the main looper, for background work.
     */
    Looper getWorkLooper();

    String getPackageName();

    AppConfig getDeviceInfo();

    /**
     * Enabled and initialized are queried separately, so callers may need to check both.
     */
    boolean isEnabled();

    boolean isInitialized();

    EventTaskManager getExecutor();
}
