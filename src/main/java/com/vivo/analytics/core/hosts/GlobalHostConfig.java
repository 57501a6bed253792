/*
 * Returns a fixed host name for each HostConfig endpoint: the config host plus the ort, onrt, prt,
 * pnrt and monitor hosts. No state or mode affects them.
 */
package com.vivo.analytics.core.hosts;

import com.vivo.analytics.aopannotation.IN;
import com.vivo.analytics.core.config.HostConfig;

@IN
public final class GlobalHostConfig implements HostConfig {

    @Override
    public String getConfigHost() {
        // This is the only host here that lacks the "in-" prefix the other five share.
        return "stsdk-config.stats-global.example";
    }

    @Override
    public String getOrtHost() {
        return "in-ort-stsdk.stats-global.example";
    }

    @Override
    public String getOnrtHost() {
        return "in-onrt-stsdk.stats-global.example";
    }

    @Override
    public String getPrtHost() {
        return "in-prt-stsdk.stats-global.example";
    }

    @Override
    public String getPnrtHost() {
        return "in-pnrt-stsdk.stats-global.example";
    }

    @Override
    public String getMonitorHost() {
        return "in-monitor-stsdk.stats-global.example";
    }
}
