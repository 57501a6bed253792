/*
 * Sends analytics events to VivoTracker at once, either as a single event with second- and
 * third-level categories or as a trace event with a trace level. Both public methods first pass
 * the payload through normalizeValues, so the tracker always gets a new map rather than the
 * caller's map, with null or empty values replaced by empty strings.
 */
package com.vivo.pay.base.common.util;

import android.text.TextUtils;

import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;

import java.util.HashMap;
import java.util.Map;

public class DataReporter {

    /**
     * Builds a new HashMap, so a null input gives an empty map and each null or empty value
     * becomes "": e.g. {a=null, b="x"} becomes {a="", b="x"}.
     */
    private static Map<String, String> normalizeValues(Map<String, String> keysAndValues) {
        Map<String, String> normalizeKeysAndValues = new HashMap<>();
        if (keysAndValues != null) {
            for (Map.Entry<String, String> entry : keysAndValues.entrySet()) {
                if (TextUtils.isEmpty(entry.getValue())) {
                    normalizeKeysAndValues.put(entry.getKey(), "");
                } else {
                    normalizeKeysAndValues.put(entry.getKey(), entry.getValue());
                }
            }
        }

        return normalizeKeysAndValues;
    }

    /**
     * 实时上报
     * @param eventId id
     * @param dataLev2 二级分类
     * @param dataLev3 三级分类
     * @param keysAndValues 数据内容
     */
    public static void sendSingleEvent(String eventId, String dataLev2, String dataLev3, Map<String, String> keysAndValues) {
        Map<String, String> map = normalizeValues(keysAndValues);
        SingleEvent singleEvent = new SingleEvent(eventId, dataLev2, dataLev3, map);
        VivoTracker.onImmediateEvent(singleEvent);
    }

    /**
     * 轨迹上报
     */
    public static void sendTraceEvent(String eventId, Map<String, String> keysAndValues, int traceLevel) {
        Map<String, String> map = normalizeValues(keysAndValues);
        TraceEvent traceEvent = new TraceEvent(eventId, traceLevel, map);
        // Intercept-pierce is turned off for trace events before sending; the single-event path
        // makes no such call.
        traceEvent.setInterceptPierce(false);
        VivoTracker.onImmediateEvent(traceEvent);
    }
}
