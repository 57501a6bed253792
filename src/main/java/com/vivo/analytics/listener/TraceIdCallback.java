package com.vivo.analytics.listener;

import com.vivo.analytics.NoPorGuard;

/**
 * Receives the current trace id of an app.
 */
@NoPorGuard
public interface TraceIdCallback {
    /**
     * Receives the trace id current for the app at the time of the call.
     */
    void onTraceId(String traceId);
}
