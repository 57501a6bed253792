package com.vivo.analytics.core.config;

/**
 * The stats server host names of one region: configuration, immediate and delayed single events,
 * immediate and delayed trace events, and monitor reports.
 */
public interface HostConfig {

    /**
     * Each getter gives one host of the same region, one per role.
     */
    String getConfigHost();

    String getOrtHost();

    String getOnrtHost();

    String getPrtHost();

    String getPnrtHost();

    String getMonitorHost();
}
