package com.vivo.analytics.listener;

import com.vivo.analytics.NoPorGuard;

import java.util.Map;

/**
 * Receives the pierce params currently committed for an app.
 */
@NoPorGuard
public interface PierceParamsCallback {
    /**
     * Receives the name-to-value pairs committed for the app at the time of the call.
     */
    void onPierceParams(Map<String, String> pierceParams);
}
