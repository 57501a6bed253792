/*
 * Older single-object entry point that keeps no state of its own and passes its calls on to the
 * static facades VivoTracker, VivoSDKTracker or VivoTraceStash. Plain methods go to VivoTracker,
 * which keys most calls on "@none@"; the BySDK methods and most appId overloads go to
 * VivoSDKTracker with the caller's id. Settings are not stored here: each setter builds a fresh
 * GlobalConfig or AppIdConfig holding one value and hands it on. Several methods have empty
 * bodies.
 */
package com.vivo.analytics;

import android.content.Context;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventTags;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.v5.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@NoPorGuard
public final class VivoDataReport {
    private static final String TAG = "VivoDataReport";

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this nested class, and JVM
     * class initialisation makes that creation happen once even across threads.
     */
    private static final class InstanceHolder {
        private static final VivoDataReport INSTANCE = new VivoDataReport();

        private InstanceHolder() {
        }
    }

    /**
     * Private so that the holder's INSTANCE is the only instance.
     */
    private VivoDataReport() {
    }

    /**
     * Empty body with no effect; initialize, setDebug, setResident and onExit are empty as well.
     */
    @Deprecated
    public void checkBasicConfiguration(Context context) {
    }

    /**
     * Builds a GlobalConfig carrying only the report-enable flag and applies it through
     * VivoTracker.setGlobalConfig; the other enable methods and setLowPowerThreshold each send
     * their own one-setting config in the same way.
     */
    @Deprecated
    public static void enableUpload(boolean enable) {
        VivoTracker.setGlobalConfig(new com.vivo.analytics.config.GlobalConfig.Builder().setReportEnable(enable).build());
    }

    @Deprecated
    public static void enableUploadWhenLowPower(boolean enable) {
        VivoTracker.setGlobalConfig(new com.vivo.analytics.config.GlobalConfig.Builder().setReportEnableWhenLowPower(enable).build());
    }

    @Deprecated
    public static void enableUploadWhenSavePower(boolean enable) {
        VivoTracker.setGlobalConfig(new com.vivo.analytics.config.GlobalConfig.Builder().setReportEnableWhenSavePower(enable).build());
    }

    @Deprecated
    public static void enableUploadWhenScreenOff(boolean enable) {
        VivoTracker.setGlobalConfig(new com.vivo.analytics.config.GlobalConfig.Builder().setReportEnableWhenScreenOff(enable).build());
    }

    @Deprecated
    public static VivoDataReport getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Deprecated
    public void init(Context context, String appId) {
        VivoTracker.init(context, appId);
    }

    @Deprecated
    public void initBySDK(Context context, String appId, String extra) {
        VivoSDKTracker.init(context, appId, extra);
    }

    @Deprecated
    public void initialize() {
    }

    @Deprecated
    public static void setDebug(boolean debug) {
    }

    @Deprecated
    public static void setLowPowerThreshold(int threshold) {
        VivoTracker.setGlobalConfig(new com.vivo.analytics.config.GlobalConfig.Builder().setLowPowerThreshold(threshold).build());
    }

    @Deprecated
    public void setResident(boolean resident) {
    }

    @Deprecated
    public void setUserTag(String appId, String userTag) {
        VivoSDKTracker.setUserTag(appId, userTag);
    }

    @Deprecated
    public void cacheTraceEvent(String key, String value) {
        VivoTraceStash.cacheTraceEvent(key, value);
    }

    @Deprecated
    public void enableIdTransform(boolean enable) {
        VivoTracker.setAppIdConfig(new com.vivo.analytics.config.AppIdConfig.Builder().setIdTransformEnable(enable).build());
    }

    @Deprecated
    public void flush() {
        VivoTracker.flush();
    }

    @Deprecated
    public void getPierceParams(PierceParamsCallback pierceParamsCallback) {
        VivoTraceStash.requestCurrentPierceParams(pierceParamsCallback);
    }

    @Deprecated
    public void getTraceId(TraceIdCallback traceIdCallback) {
        VivoTraceStash.requestCurrentTraceId(traceIdCallback);
    }

    @Deprecated
    public void init(Context context) {
        VivoTracker.init(context);
    }

    @Deprecated
    public void manualReport() {
        VivoTracker.manualReport();
    }

    @Deprecated
    public void manualReportBySDK(String appId) {
        VivoSDKTracker.manualReport(appId);
    }

    @Deprecated
    public void onExit() {
    }

    @Deprecated
    public void onMonitorDelayEvent(SingleEvent singleEvent) {
        // Converts the event with EventTags.toMonitorEvent before sending it, as the other
        // monitor methods below also do.
        VivoTracker.onDelayEvent(EventTags.toMonitorEvent(singleEvent));
    }

    @Deprecated
    public void onMonitorDelayEventBySDK(String appId, SingleEvent singleEvent) {
        VivoSDKTracker.onDelayEvent(appId, EventTags.toMonitorEvent(singleEvent));
    }

    @Deprecated
    public void onMonitorImmediateEvent(SingleEvent singleEvent) {
        VivoTracker.onImmediateEvent(EventTags.toMonitorEvent(singleEvent));
    }

    @Deprecated
    public void onMonitorImmediateEventBySDK(String appId, SingleEvent singleEvent) {
        // Like the other monitor methods, this one converts the SingleEvent before passing it
        // on.
        VivoSDKTracker.onImmediateEvent(appId, EventTags.toMonitorEvent(singleEvent));
    }

    @Deprecated
    public void onSingleDelayEvent(SingleEvent singleEvent) {
        VivoTracker.onDelayEvent(singleEvent);
    }

    @Deprecated
    public void onSingleDelayEventBySDK(String appId, SingleEvent singleEvent) {
        VivoSDKTracker.onDelayEvent(appId, singleEvent);
    }

    /**
     * Same as onSingleImmediateEventBySDK, to which it delegates.
     */
    @Deprecated
    public void onSingleImemediateEventBySDK(String appId, SingleEvent singleEvent) {
        onSingleImmediateEventBySDK(appId, singleEvent);
    }

    @Deprecated
    public void onSingleImmediateEvent(SingleEvent singleEvent) {
        VivoTracker.onImmediateEvent(singleEvent);
    }

    @Deprecated
    public void onSingleImmediateEventBySDK(String appId, SingleEvent singleEvent) {
        VivoSDKTracker.onImmediateEvent(appId, singleEvent);
    }

    @Deprecated
    public void onTraceDelayEvent(TraceEvent traceEvent) {
        VivoTracker.onDelayEvent(traceEvent);
    }

    @Deprecated
    public void onTraceDelayEventBySDK(String appId, TraceEvent traceEvent) {
        VivoSDKTracker.onDelayEvent(appId, traceEvent);
    }

    /**
     * A List<TraceEvent> cannot be passed where a List<Event> is expected, so the elements are
     * copied into a new Event list sized to match; three trace events give a three-element list of
     * the same objects. A null or empty list is dropped without any call.
     */
    public void onTraceDelayEvent(List<TraceEvent> list) {
        if (list != null && list.size() > 0) {
            List<Event> arrayList = new ArrayList(list.size());
            arrayList.addAll(list);
            VivoTracker.onDelayEvent(arrayList);
        }
    }

    @Deprecated
    public void onTraceImediateEvent(TraceEvent traceEvent) {
        VivoTracker.onImmediateEvent(traceEvent);
    }

    @Deprecated
    public void onTraceImediateEventBySDK(String appId, TraceEvent traceEvent) {
        VivoSDKTracker.onImmediateEvent(appId, traceEvent);
    }

    /**
     * Same null/empty check and copy as onTraceDelayEvent(List), but the list goes to
     * VivoTracker.onImmediateEvent.
     */
    public void onTraceImediateEvent(List<TraceEvent> list) {
        if (list != null && list.size() > 0) {
            List<Event> arrayList = new ArrayList(list.size());
            arrayList.addAll(list);
            VivoTracker.onImmediateEvent(arrayList);
        }
    }

    @Deprecated
    public void popTraceEvent(String key) {
        VivoTraceStash.popTraceEvent(key);
    }

    @Deprecated
    public void refreshImei() {
        VivoTracker.refreshImei();
    }

    /**
     * Takes the com.vivo.v5.webkit WebView; registerWebview below takes the platform
     * android.webkit.WebView, and both pass the view to VivoTracker.
     */
    @Deprecated
    public void registerV5Webview(WebView webView) {
        VivoTracker.registerV5Webview(webView);
    }

    @Deprecated
    public void registerWebview(android.webkit.WebView webView) {
        VivoTracker.registerWebview(webView);
    }

    @Deprecated
    public void setEncryptEnable(boolean enable) {
        VivoTracker.setAppIdConfig(new com.vivo.analytics.config.AppIdConfig.Builder().setEncryptEnable(enable).build());
    }

    @Deprecated
    public void setIdentifiers(int identifiers) {
        VivoTracker.setAppIdConfig(new com.vivo.analytics.config.AppIdConfig.Builder().setIdentifiers(identifiers).build());
    }

    @Deprecated
    public void setOverseaIdentifiers(int identifiers) {
        VivoTracker.setAppIdConfig(new com.vivo.analytics.config.AppIdConfig.Builder().setOverseaIdentifiers(identifiers).build());
    }

    @Deprecated
    public void setUserTag(String userTag) {
        VivoTracker.setUserTag(userTag);
    }

    /**
     * Always sets only-Wi-Fi reporting to true; no method in this class sets it back to false.
     */
    @Deprecated
    public void setWifiReport() {
        VivoTracker.setAppIdConfig(new com.vivo.analytics.config.AppIdConfig.Builder().setOnlyWifiReport(true).build());
    }

    public void unRegisterV5Webview(WebView webView) {
        VivoTracker.unRegisterV5Webview(webView);
    }

    public void unRegisterWebview(android.webkit.WebView webView) {
        VivoTracker.unRegisterWebview(webView);
    }

    @Deprecated
    public void enableIdTransform(String appId, boolean enable) {
        VivoSDKTracker.setAppIdConfig(appId, new com.vivo.analytics.config.AppIdConfig.Builder().setIdTransformEnable(enable).build());
    }

    @Deprecated
    public void flush(String appId) {
        VivoSDKTracker.flush(appId);
    }

    @Deprecated
    public void setEncryptEnable(String appId, boolean enable) {
        VivoSDKTracker.setAppIdConfig(appId, new com.vivo.analytics.config.AppIdConfig.Builder().setEncryptEnable(enable).build());
    }

    @Deprecated
    public void setIdentifiers(String appId, int identifiers) {
        VivoSDKTracker.setAppIdConfig(appId, new com.vivo.analytics.config.AppIdConfig.Builder().setIdentifiers(identifiers).build());
    }

    @Deprecated
    public void setOverseaIdentifiers(String appId, int identifiers) {
        VivoSDKTracker.setAppIdConfig(appId, new com.vivo.analytics.config.AppIdConfig.Builder().setOverseaIdentifiers(identifiers).build());
    }

    /**
     * Same null/empty check and copy as the list methods above, sent to VivoSDKTracker under the
     * given appId.
     */
    public void onTraceImediateEventBySDK(String appId, List<TraceEvent> list) {
        if (list != null && list.size() > 0) {
            List<Event> arrayList = new ArrayList(list.size());
            arrayList.addAll(list);
            VivoSDKTracker.onImmediateEvent(appId, arrayList);
        }
    }

    @Deprecated
    public void setWifiReport(String appId) {
        VivoSDKTracker.setAppIdConfig(appId, new com.vivo.analytics.config.AppIdConfig.Builder().setOnlyWifiReport(true).build());
    }

    /**
     * Delay-event counterpart of the method above, using the same check and copy.
     */
    public void onTraceDelayEventBySDK(String appId, List<TraceEvent> list) {
        if (list != null && list.size() > 0) {
            List<Event> arrayList = new ArrayList(list.size());
            arrayList.addAll(list);
            VivoSDKTracker.onDelayEvent(appId, arrayList);
        }
    }
}
