/*
 * Supplies the HostConfig host names. For five endpoints it chooses between a development host and
 * a production host using the testingMode flag fixed at construction. The config host is the same
 * in both modes.
 */
package com.vivo.analytics.core.hosts;

import com.vivo.analytics.aopannotation.CN;
import com.vivo.analytics.core.config.HostConfig;

@CN
public final class CnHostConfig implements HostConfig {

    /**
     * Set once in the constructor and read on every getter call, so one instance never switches
     * hosts. Build a new instance to change mode.
     */
    private final boolean testingMode;

    public CnHostConfig(boolean testingMode) {
        this.testingMode = testingMode;
    }

    @Override
    public String getOrtHost() {
        return testingMode ?
                "ort-newdev-stsdk.stats-cn.example" :
                "ort-stsdk.stats-cn.example";
    }

    @Override
    public String getOnrtHost() {
        return testingMode ?
                "onrt-newdev-stsdk.stats-cn.example" :
                "onrt-stsdk.stats-cn.example";
    }

    @Override
    public String getPrtHost() {
        return testingMode ?
                "prt-newdev-stsdk.stats-cn.example" :
                "prt-stsdk.stats-cn.example";
    }

    @Override
    public String getPnrtHost() {
        return testingMode ?
                "pnrt-newdev-stsdk.stats-cn.example" :
                "pnrt-stsdk.stats-cn.example";
    }

    @Override
    public String getMonitorHost() {
        return testingMode ?
                "monitor-newdev-stsdk.stats-cn.example" :
                "monitor-stsdk.stats-cn.example";
    }

    @Override
    public String getConfigHost() {
        // Ignores testingMode, so config requests reach the same host in both modes.
        return "stsdk.stats-cn.example";
    }
}
