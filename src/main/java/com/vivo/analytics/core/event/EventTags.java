/*
 * Static helpers that let code outside this package read and write an Event's package-private
 * state. They also keep per-event side data (the param JSON, the EventConfig and the param length)
 * in the event's tag map, under keys that share one package-name prefix. Decisions on upload
 * timing, forbidding, flow-limit whitelisting and encryption check the stored EventConfig first,
 * and fall back to event fields or defaults when no config was set.
 */
package com.vivo.analytics.core.event;

import com.vivo.analytics.core.config.EventConfig;
import com.vivo.analytics.core.util.Channel2;
import com.vivo.analytics.monitor.MonitorEvent;
import com.vivo.analytics.single.SingleEvent;

import java.util.Map;

import org.json.JSONObject;

public class EventTags {
    private static final String PREFIX = "com.vivo.analytics.";
    private static final String PARAM_JSON_KEY = PREFIX + "param_json";
    private static final String EVENT_CONFIG_KEY = PREFIX + "event_config";
    private static final String PARAM_LENGTH_KEY = PREFIX + "param_length";

    /**
     * setTag skips a null ret, so any JSON stored earlier stays in place.
     */
    public static void setParamJson(String encryptUpId, Event event, JSONObject ret) {
        event.setTag(PARAM_JSON_KEY, ret);
    }

    public static int getId(Event event) {
        // Returns -1 for a null event; the id generator starts at 1.
        return event != null ? event.getId() : -1;
    }

    public static int getParamLength(Event event) {
        // Returns 0 if setParamLength was never called; otherwise the tag holds the Integer boxed
        // by setParamLength.
        Object tag = event.getTag(PARAM_LENGTH_KEY);
        return tag == null ? 0 : (Integer) tag;
    }

    public static boolean isFlowLimitWhite(Event event) {
        EventConfig config = getEventConfig(event);
        return config == null ? false : config.isFlowLimitWhite();
    }

    public static EventConfig getEventConfig(Event event) {
        return (EventConfig) event.getTag(EVENT_CONFIG_KEY);
    }

    public static Map<String, String> getParams(Event event) {
        return event.getParamsInternal();
    }

    public static Map<String, String> getExtParams(Event event) {
        return event.getExtParamsInternal();
    }

    /**
     * Example: with no config, ORIGIN_TYPE_DELAY (11) returns true, while ORIGIN_TYPE_IMMEDIATE
     * (10) or an unset 0 returns false.
     */
    public static boolean isDelayUpload(Event event) {
        EventConfig config = getEventConfig(event);
        if (config == null) {
            return Event.ORIGIN_TYPE_DELAY == event.getOriginType(); // 无配置时按来源类型判断
        }
        return config.isReportable(event);
    }

    public static void setProcessed(Event event) {
        event.setProcessed();
    }

    public static boolean isForbid(Event event) {
        EventConfig config = getEventConfig(event);
        return config != null && config.isForbid();
    }

    public static boolean isInFlowLimitWhite(Event event) {
        EventConfig config = getEventConfig(event);
        return config != null && config.isFlowLimitWhite();
    }

    public static JSONObject getParamJson(Event event) {
        return (JSONObject) event.getTag(PARAM_JSON_KEY);
    }

    public static void setNetName(Event event, String netName) {
        event.setNetName(netName);
    }

    public static void setParamLength(Event event, int length) {
        event.setTag(PARAM_LENGTH_KEY, length);
    }

    public static void setOriginType(Event event, int originType) {
        event.setOriginType(originType);
    }

    public static void setUserId(Event event, String userId) {
        event.setUserId(userId);
    }

    public static void setEventConfig(Event event, EventConfig config) {
        event.setTag(EVENT_CONFIG_KEY, config);
    }

    public static void setNetType(Event event, String netType) {
        event.setNetType(netType);
    }

    public static void setForeground(Event event, boolean isForeground) {
        event.setForeground(isForeground);
    }

    /**
     * Checks run in this order: an encryptMode of ENABLED returns false at once; otherwise an
     * unknown network returns true; then a stored config's isNetLimited decides; with no config
     * the result is true only when defaultEncryptMode is ENABLED. Example: mode DISABLED, a known
     * network, no config and a default of ENABLED gives true.
     */
    public static boolean checkEncryptMode(Event event, int encryptMode, int defaultEncryptMode) {
        if (encryptMode == EncryptMode.ENABLED) {
            return false;
        } else if (!Channel2.isNetworkKnown()) {
            return true;
        }
        EventConfig config = getEventConfig(event);
        if (config != null) {
            return config.isNetLimited();
        }
        return defaultEncryptMode == EncryptMode.ENABLED;
    }

    /**
     * Values held in Event.encryptedMode: DEFAULT until setEncryptEnable picks ENABLED or
     * DISABLED.
     */
    public static interface EncryptMode {
        public static final int DEFAULT = 0;
        public static final int ENABLED = 1;
        public static final int DISABLED = 2;
    }

    /**
     * Builds a MonitorEvent from the event's id, start time, duration and stored params map. The
     * map is passed without the processed check that getParams applies.
     */
    public static MonitorEvent toMonitorEvent(SingleEvent event) {
        return new MonitorEvent(event.getEventId(), event.getStartTime(), event.getDuration(), event.getParamsInternal());
    }

}
