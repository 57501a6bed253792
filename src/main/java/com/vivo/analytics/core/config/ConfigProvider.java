package com.vivo.analytics.core.config;

import android.content.Context;

import com.vivo.analytics.config.Config;

/**
 * Holder of settings that follow the global config: each one is handed the merged global config
 * whenever it changes.
 */
public interface ConfigProvider {

    /**
     * Each call carries the whole merged config, not only the values that changed.
     */
    void updateConfig(Context context, Config config);
}
