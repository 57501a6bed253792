/*
 * Static facade over the MessageDispatcher singleton for callers that name their own appId: each
 * method passes that id on as the key, whereas VivoTracker mostly uses "@none@". The class holds
 * no state; event queues, configs, interceptors and callbacks all live in the dispatcher.
 */
package com.vivo.analytics;

import android.content.Context;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.message.MessageDispatcher;

import java.util.List;

@NoPorGuard
public final class VivoSDKTracker {
    private VivoSDKTracker() {
    }

    public static void addInterceptor(String appId, Interceptor interceptor) {
        MessageDispatcher.getInstance().addInterceptor(appId, interceptor);
    }

    public static void flush(String appId) {
        MessageDispatcher.getInstance().remove(appId);
    }

    /**
     * Passes true as the last trackEvent argument; the VivoTracker init methods pass false with an
     * empty extra.
     */
    public static void init(Context context, String appId, String extra) {
        MessageDispatcher.getInstance().trackEvent(context, appId, extra, true);
    }

    public static void manualReport(String appId) {
        MessageDispatcher.getInstance().flush(appId);
    }

    public static void onDelayEvent(String appId, Event event) {
        MessageDispatcher.getInstance().trackImmediately(appId, event);
    }

    public static void onImmediateEvent(String appId, Event event) {
        MessageDispatcher.getInstance().track(appId, event);
    }

    public static void refreshImei(String appId) {
        MessageDispatcher.getInstance().clear(appId);
    }

    public static void registerCallback(String appId, Callback callback) {
        MessageDispatcher.getInstance().addCallback(appId, callback);
    }

    public static void removeInterceptor(String appId, Interceptor interceptor) {
        MessageDispatcher.getInstance().removeInterceptor(appId, interceptor);
    }

    public static void setAppIdConfig(String appId, AppIdConfig appIdConfig) {
        MessageDispatcher.getInstance().updateConfig(appId, appIdConfig);
    }

    /**
     * Deprecated Config variant; setAppIdConfig feeds the same updateConfig method with an
     * AppIdConfig.
     */
    @Deprecated
    public static void setConfig(String appId, Config config) {
        MessageDispatcher.getInstance().updateConfig(appId, config);
    }

    public static void setUserTag(String appId, String userTag) {
        MessageDispatcher.getInstance().setParam(appId, userTag);
    }

    /**
     * Forwards a null callback to removeCallback; what null means there is decided by
     * MessageDispatcher.
     */
    public static void unRegisterCallback(String appId) {
        unRegisterCallback(appId, null);
    }

    /**
     * The list forms go to the dispatcher's trackImmediatelyAll and trackAll, matching the
     * single-event forms' trackImmediately and track.
     */
    public static void onDelayEvent(String appId, List<Event> list) {
        MessageDispatcher.getInstance().trackImmediatelyAll(appId, list);
    }

    public static void onImmediateEvent(String appId, List<Event> list) {
        MessageDispatcher.getInstance().trackAll(appId, list);
    }

    public static void unRegisterCallback(String appId, Callback callback) {
        MessageDispatcher.getInstance().removeCallback(appId, callback);
    }
}
