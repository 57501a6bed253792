/*
 * Returns a fixed host name for each HostConfig endpoint: the config host plus the ort, onrt, prt,
 * pnrt and monitor hosts. Each one is a literal, with no state or mode switch.
 */
package com.vivo.analytics.core.hosts;

import com.vivo.analytics.aopannotation.RU;
import com.vivo.analytics.core.config.HostConfig;

/**
 * RU
 */
@RU
public final class RuHostConfig implements HostConfig {

    @Override
    public String getConfigHost() {
        // The config host does not follow the naming pattern that the other five getters share.
        return "ru-exstsdk.stats-global.example";
    }

    @Override
    public String getOrtHost() {
        return "ru-comort-stsdk.stats-global.example";
    }

    @Override
    public String getOnrtHost() {
        return "ru-comonrt-stsdk.stats-global.example";
    }

    @Override
    public String getPrtHost() {
        return "ru-comprt-stsdk.stats-global.example";
    }

    @Override
    public String getPnrtHost() {
        return "ru-compnrt-stsdk.stats-global.example";
    }

    @Override
    public String getMonitorHost() {
        return "ru-commonitor-stsdk.stats-global.example";
    }
}
