/*
 * Returns a fixed host name for each HostConfig endpoint: the config host plus the ort, onrt, prt,
 * pnrt and monitor hosts. Each one is a literal, with no state and no mode switch.
 */
package com.vivo.analytics.core.hosts;

import com.vivo.analytics.aopannotation.Other;
import com.vivo.analytics.core.config.HostConfig;

@Other
public final class AsiaHostConfig implements HostConfig {

    @Override
    public String getConfigHost() {
        // The config host does not follow the naming pattern that the other five getters share.
        return "asia-exstsdk.stats-global.example";
    }


    @Override
    public String getOrtHost() {
        return "asia-comort-stsdk.stats-global.example";
    }

    @Override
    public String getOnrtHost() {
        return "asia-comonrt-stsdk.stats-global.example";
    }

    @Override
    public String getPrtHost() {
        return "asia-comprt-stsdk.stats-global.example";
    }

    @Override
    public String getPnrtHost() {
        return "asia-compnrt-stsdk.stats-global.example";
    }

    @Override
    public String getMonitorHost() {
        return "asia-commonitor-stsdk.stats-global.example";
    }
}
