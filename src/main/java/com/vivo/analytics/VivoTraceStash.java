/*
 * Stores and removes key/value trace parameters in MessageDispatcher, and registers callbacks for
 * the current pierce params and trace id, each scoped by appId. The overloads without an appId use
 * "@none@", the same key VivoTracker uses.
 */
package com.vivo.analytics;

import com.vivo.analytics.core.message.MessageDispatcher;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;

@NoPorGuard
public class VivoTraceStash {
    /**
     * Pairs with popTraceEvent, which removes the key under the same appId.
     */
    public static void cacheTraceEvent(String appId, String key, String value) {
        MessageDispatcher.getInstance().putParam(appId, key, value);
    }

    public static void popTraceEvent(String appId, String key) {
        MessageDispatcher.getInstance().removeParam(appId, key);
    }

    /**
     * Returns nothing; the current values reach the caller only through the callback handed to the
     * dispatcher.
     */
    public static void requestCurrentPierceParams(String appId, PierceParamsCallback pierceParamsCallback) {
        MessageDispatcher.getInstance().addPierceParamsCallback(appId, pierceParamsCallback);
    }

    public static void requestCurrentTraceId(String appId, TraceIdCallback traceIdCallback) {
        MessageDispatcher.getInstance().addTraceIdCallback(appId, traceIdCallback);
    }

    public static void cacheTraceEvent(String key, String value) {
        MessageDispatcher.getInstance().putParam("@none@", key, value);
    }

    public static void popTraceEvent(String key) {
        MessageDispatcher.getInstance().removeParam("@none@", key);
    }

    public static void requestCurrentPierceParams(PierceParamsCallback pierceParamsCallback) {
        MessageDispatcher.getInstance().addPierceParamsCallback("@none@", pierceParamsCallback);
    }

    public static void requestCurrentTraceId(TraceIdCallback traceIdCallback) {
        MessageDispatcher.getInstance().addTraceIdCallback("@none@", traceIdCallback);
    }
}
