/*
 * Static facade over the MessageDispatcher singleton for callers without an appId of their own:
 * most methods pass the fixed key "@none@", which the short VivoTraceStash overloads share.
 * init(Context, String) is the exception and passes the caller's appId. WebView registration does
 * not touch the dispatcher; it goes to WebJSManager or V5WebJSManager instead.
 */
package com.vivo.analytics;

import android.content.Context;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.config.GlobalConfig;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.message.MessageDispatcher;
import com.vivo.analytics.web.V5WebJSManager;
import com.vivo.analytics.web.WebJSManager;
import com.vivo.v5.webkit.WebView;

import java.util.List;

@NoPorGuard
public final class VivoTracker {
    private static final String TAG = "VivoTracker";

    private VivoTracker() {
    }

    public static void addInterceptor(Interceptor interceptor) {
        MessageDispatcher.getInstance().addInterceptor("@none@", interceptor);
    }

    /**
     * Reaches MessageDispatcher.remove, whereas manualReport reaches MessageDispatcher.flush.
     */
    public static void flush() {
        MessageDispatcher.getInstance().remove("@none@");
    }

    public static void init(Context context) {
        MessageDispatcher.getInstance().trackEvent(context, "@none@", "", false);
    }

    public static void manualReport() {
        MessageDispatcher.getInstance().flush("@none@");
    }

    public static void onDelayEvent(Event event) {
        MessageDispatcher.getInstance().trackImmediately("@none@", event);
    }

    public static void onImmediateEvent(Event event) {
        MessageDispatcher.getInstance().track("@none@", event);
    }

    public static void refreshImei() {
        MessageDispatcher.getInstance().clear("@none@");
    }

    public static void registerCallback(Callback callback) {
        MessageDispatcher.getInstance().addCallback("@none@", callback);
    }

    /**
     * Logs only when DLog.fileLogEnabledAny is set, then attaches a newly created V5WebJSManager;
     * each call makes its own manager, so register and unregister use different instances.
     */
    public static void registerV5Webview(WebView webView) {
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG, "registerWebview() enter");
        }
        new V5WebJSManager().attach(webView);
    }

    /**
     * Same pattern for the platform android.webkit.WebView, using WebJSManager.
     */
    public static void registerWebview(android.webkit.WebView webView) {
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG, "registerWebview() enter");
        }
        new WebJSManager().attach(webView);
    }

    public static void removeInterceptor(Interceptor interceptor) {
        MessageDispatcher.getInstance().removeInterceptor("@none@", interceptor);
    }

    public static void setAppIdConfig(AppIdConfig appIdConfig) {
        MessageDispatcher.getInstance().updateConfig("@none@", appIdConfig);
    }

    @Deprecated
    public static void setConfig(Config config) {
        MessageDispatcher.getInstance().updateConfig("@none@", config);
    }

    public static void setGlobalConfig(GlobalConfig globalConfig) {
        MessageDispatcher.getInstance().setConfig(globalConfig);
    }

    public static void setUserTag(String userTag) {
        MessageDispatcher.getInstance().setParam("@none@", userTag);
    }

    /**
     * Passes null to removeCallback; how null is handled is up to MessageDispatcher.
     */
    public static void unRegisterCallback() {
        unRegisterCallback(null);
    }

    public static void unRegisterV5Webview(WebView webView) {
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG, "unRegisterV5Webview() enter");
        }
        new V5WebJSManager().detach(webView);
    }

    public static void unRegisterWebview(android.webkit.WebView webView) {
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG, "unRegisterWebview() enter");
        }
        new WebJSManager().detach(webView);
    }

    public static void init(Context context, String appId) {
        MessageDispatcher.getInstance().trackEvent(context, appId, "", false);
    }

    public static void onDelayEvent(List<Event> list) {
        MessageDispatcher.getInstance().trackImmediatelyAll("@none@", list);
    }

    public static void onImmediateEvent(List<Event> list) {
        MessageDispatcher.getInstance().trackAll("@none@", list);
    }

    /**
     * Deprecated Config overload of setGlobalConfig; it reaches the same dispatcher setConfig
     * method.
     */
    @Deprecated
    public static void setGlobalConfig(Config config) {
        MessageDispatcher.getInstance().setConfig(config);
    }

    public static void unRegisterCallback(Callback callback) {
        MessageDispatcher.getInstance().removeCallback("@none@", callback);
    }
}
