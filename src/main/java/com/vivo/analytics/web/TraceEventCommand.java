/*
 * Parses a trace-event request from a web page, including normal and pierce parameters and the
 * interception and encryption flags, and reports it through the delayed path.
 * ImmediateTraceCommand reuses this parsing and changes only execute. execute relies on doParse
 * having set traceEvent.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.core.util.JsonUtils;
import com.vivo.analytics.trace.TraceEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TraceEventCommand extends BaseReportCommand {
    
    /**
     * Protected so that subclasses can report the same parsed event through another entry point.
     */
    protected TraceEvent traceEvent;
    private static final String INTERCEPT_KEY = "isIntercept"; // 判断是否需要拦截穿透的参数
    
    public TraceEventCommand(Context context, OnCommandExcuteCallback callback) {
        super(context, callback);
    }
    
    /**
     * Returns null when no object is found under key and a string-valued map otherwise, so callers
     * must tell null apart from an empty map.
     */
    private Map<String, String> parseStringMap(JSONObject jsonData, String key) {
        Map<String, String> params = null;
        JSONObject paramsObj = JsonUtils.optJsonObject(jsonData, key);
        if(paramsObj == null) {
            return null;
        }
        Iterator<String> keyItor = paramsObj.keys();
        if(keyItor != null) {
            params = new HashMap<String, String>();
            String key1 = null;
            while(keyItor.hasNext()) {
                key1 = keyItor.next();
                params.put(key1, JsonUtils.optStringDefault(paramsObj, key1, ""));
            }
        }
        return params;
    }
    
    @Override
    public void doParse(JSONObject jsonData) {
        String eventId = JsonUtils.optStringDefault(jsonData, "event_id", "");
        // event_type defaults to 0, and params may be null when absent; it is passed to TraceEvent
        // as it is.
        int eventType = JsonUtils.optIntDefault(jsonData, "event_type", 0);
        Map<String, String> params = parseStringMap(jsonData, "params");
        Map<String, String> prams = parseStringMap(jsonData, "preparams");
        traceEvent = new TraceEvent(eventId, eventType, params);
        // Pierce parameters are attached only when at least one was sent.
        if(prams != null && prams.size() > 0) {
            traceEvent.setPierceParams(prams);
        }
        // Unlike encryption, interception is always set and defaults to false.
        boolean isIntercept = JsonUtils.optBooleanDefault(jsonData, INTERCEPT_KEY, false);
        traceEvent.setInterceptPierce(isIntercept);
        // Encryption changes only when the key is present, so TraceEvent's own default otherwise
        // holds.
        if(jsonData.has("encrypt")) {
            boolean isEncrypt = JsonUtils.optBooleanDefault(jsonData, "encrypt", false);
            traceEvent.setEncryptEnable(isEncrypt);
        }
        int identifier = parseFlags(jsonData);
        traceEvent.setIdentifiers(identifier);
    }
    
    @Override
    public void execute() {
        VivoTracker.onDelayEvent(traceEvent);
    }
}
