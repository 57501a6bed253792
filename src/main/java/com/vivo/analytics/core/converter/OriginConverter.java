/*
 * Builds the origin-format upload payload. Here the session goes out as a long "session_id", and
 * the user id and identifier params sit at the top level. The public converter forwards each call
 * to one of two inner converters, chosen by version. Version 101 gets a "session" list of trace
 * events and every other version gets a "tasks" list of single events. Both share
 * OriginBaseConverter, which builds the "common" object and converts entities tagged ptType 2
 * (GDPR layout) back into this format.
 */
package com.vivo.analytics.core.converter;

import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.event.BaseSingleEvent;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventTags;
import com.vivo.analytics.core.event2.EventEntity;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.params.AnalyticsParams;
import com.vivo.analytics.core.params.ParamsBuilder;
import com.vivo.analytics.trace.TraceEvent;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OriginConverter implements EntityConverter {
    private static final String TAG = "OriginConverter";
    /**
     * Set once in the constructor. Every public method forwards to it unchanged.
     */
    private final EntityConverter delegate;

    /**
     * Only version 101 selects the session converter. For example, 101 gives "session" lists built
     * from TraceEvents, while 100 or 102 give "tasks" lists built from BaseSingleEvents.
     */
    public OriginConverter(int version) {
        if (version == 101) {
            delegate = new SessionConverter(version);
        } else {
            delegate = new TasksConverter(version);
        }
    }

    @Override
    public EventEntity convertSession(AnalyticsParams param, ConfigImpl config) {
        return delegate.convertSession(param, config);
    }

    @Override
    public JSONObject buildEventJson(Event event, AnalyticsParams param, ConfigImpl config) {
        return delegate.buildEventJson(event, param, config);
    }

    @Override
    public JSONObject buildJson(List<Event> mEvents, List<EventEntity> mEventEntities, AnalyticsParams param, ConfigImpl config) {
        return delegate.buildJson(mEvents, mEventEntities, param, config);
    }

    @Override
    public JSONObject buildEntityJson(List<EventEntity> entities, EventEntity sessionEntity, AnalyticsParams param, ConfigImpl config) {
        return delegate.buildEntityJson(entities, sessionEntity, param, config);
    }

    @Override
    public EventEntity convertEvent(Event e, int ptType, AnalyticsParams param, ConfigImpl config) {
        return delegate.convertEvent(e, ptType, param, config);
    }

    @Override
    public List<EventEntity> convertEvents(List<Event> events, int ptType, AnalyticsParams param, ConfigImpl config) {
        return delegate.convertEvents(events, ptType, param, config);
    }

    private static final class SessionConverter extends OriginBaseConverter {
        SessionConverter(int version) {
            super(version);
        }

        @Override
        public JSONObject buildEventJson(Event event, AnalyticsParams param, ConfigImpl config) {
            //判断需要加入那些
            boolean containId = (config.getCachedStatus() & 0x04) != 0;
            JSONObject json = null;
            if (event != null) {
                json = new JSONObject();
                try {
                    // Unlike the tasks and GDPR converters, event_time is written here as a long.
                    param.getParamsBuilder().putLong(json, "event_time", event.getCreateTime())
                            .putString(json, "event_id", event.getEventId())
                            .putString(json, "trace_id", ((TraceEvent) event).getTraceId())
                            .putString(json, "nt", event.getNetType())
                            .putString(json, "nn", event.getNetName())
                            .putString(json, "userid", containId ? event.getUserId() : "")
                            .putInt(json, "index", EventTags.getId(event));
                    Map<String, String> dataMap = EventTags.getParams(event);
                    if (dataMap != null) {
                        json.put("params", param.getParamsBuilder().toJson2(dataMap));
                    }
                    Map<String, String> dataMap1 = ((TraceEvent) event).getCommitPierceParams();
                    if (dataMap1 != null) {
                        json.put("preparams", param.getParamsBuilder().toJson2(dataMap1));
                    }
                    // A failure while building "ext" is only logged, and the event JSON is still
                    // returned.
                    try {
                        JSONObject extJson = null;
                        if (EventTags.getExtParams(event) != null) {
                            extJson = param.getParamsBuilder().toJson2(EventTags.getExtParams(event));
                        }
                        if (extJson == null) {
                            extJson = new JSONObject();
                        }

                        extJson.put("foreground", String.valueOf(event.isForeground()));
                        json.put("ext", extJson);
                    } catch (JSONException e) {
                        DLog.error(TAG, "convertEvent: put PARAM_EXT" + e.toString());
                    }
                } catch (JSONException e) {
                    
                    // A JSONException from the main fields discards the whole event and returns
                    // null.
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "getEventJson()", e);
                    }
                    return null;
                }
            }
            return json;
        }

        @Override
        protected String getListKey() {
            // The array key the shared buildJson and buildEntityJson use for this converter.
            return "session";
        }
    }

    private static final class TasksConverter extends OriginBaseConverter {
        TasksConverter(int version) {
            super(version);
        }

        @Override
        public JSONObject buildEventJson(Event event, AnalyticsParams param, ConfigImpl config) {
            //判断需要加入那些
            boolean containId = (config.getCachedStatus() & 0x04) != 0;
            JSONObject json = new JSONObject();
            ParamsBuilder builder = param.getParamsBuilder().putString(json, "nt", event.getNetType())
                    .putString(json, "nn", event.getNetName())
                    .putString(json, "event_time", String.valueOf(event.getCreateTime()));
            BaseSingleEvent base = (BaseSingleEvent) event;
            builder.putString(json, "duration", base.getDuration())
                    .putString(json, "start_time", base.getStartTime())
                    .putString(json, "event_id", event.getEventId())
                    .putString(json, "userid", containId ? event.getUserId() : "")
                    .putInt(json, "index", EventTags.getId(event));
            // If "params" cannot be added, the error is logged and the event goes out without it.
            if (EventTags.getParams(event) != null) {
                JSONObject dataJson = param.getParamsBuilder().toJson2(EventTags.getParams(event));
                try {
                    json.put("params", dataJson);
                } catch (Exception e) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "getEventJson()", e);
                    }
                }
            }
            try {
                JSONObject extJson = null;
                if (EventTags.getExtParams(event) != null) {
                    extJson = param.getParamsBuilder().toJson2(EventTags.getExtParams(event));
                }
                if (extJson == null) {
                    extJson = new JSONObject();
                }

                extJson.put("foreground", String.valueOf(event.isForeground()));
                json.put("ext", extJson);
            } catch (JSONException e) {
                DLog.error(TAG, "convertEvent: put PARAM_EXT" + e.toString());
            }
            return json;
        }

        @Override
        protected String getListKey() {
            // The array key the shared buildJson and buildEntityJson use for this converter.
            return "tasks";
        }
    }


    private abstract static class OriginBaseConverter extends BaseConverter {
        /**
         * Only read in parseEntityJson, where 101 turns event_time back into a long.
         */
        private final int version;

        OriginBaseConverter(int version) {
            this.version = version;
        }

        /**
         * The session entity is tagged ptType 1, which marks it as origin format. GdprConverter
         * checks this tag when it converts the entity.
         */
        @Override
        public EventEntity convertSession(AnalyticsParams param, ConfigImpl config) {
            EventEntity entity = super.convertSession(param, config);
            entity.setPtType(1);
            return entity;
        }

        @Override
        protected JSONObject buildCommonParams(AnalyticsParams param, ConfigImpl config, int cachedStatus) {
            JSONObject json = super.buildCommonParams(param, config, cachedStatus);
            param.getParamsBuilder().putLong(json, "session_id", param.getTimestamp());
            if (cachedStatus != 0) {
                Map<String, String> paramsMap = param.getParamsByMode(config.getCachedStatus(), config.isIdTransformEnabled(), true);
                param.getParamsBuilder().putAll(json, paramsMap);
            }
            return json;
        }

        @Override
        protected JSONObject getCommonParams(EventEntity entity, AnalyticsParams param, ConfigImpl config, int sessionIdFormat) {
            JSONObject json = super.getCommonParams(entity, param, config, sessionIdFormat);
            Map<String, String> paramsMap = param.getParamsByMode(config.getCachedStatus(), config.isIdTransformEnabled(), true);
            param.getParamsBuilder().putAll(json, paramsMap);
            return json;
        }

        @Override
        protected JSONObject mergeCommonParams(JSONObject json, EventEntity entity, AnalyticsParams param, ConfigImpl config) {
            if (entity.getPtType() == 2) {
                try {
                    if (json.has("se")) {
                        Object se = json.remove("se");
                        if (se instanceof String) {
                            json.put("session_id", Long.valueOf((String) se));
                        }
                    }
                    Map<String, String> paramsMap = param.getParamsByMode(config.getCachedStatus(), config.isIdTransformEnabled(), true);
                    param.getParamsBuilder().putAll(json, paramsMap);
                    if (json.has("dtype")) {
                        json.remove("dtype");
                    }
                } catch (JSONException e) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "adaptCommonParams()", e);
                    }
                }
            }
            return json;
        }

        @Override
        protected JSONObject parseEntityJson(JSONObject json, EventEntity entity, EventEntity sessionEntity, AnalyticsParams param, ConfigImpl config) {
            // Only entities tagged ptType 2 are rewritten. "v_com" is removed from the payload,
            // and only its userid is carried back to the top level. A "v_com" value that is not a
            // JSONObject is dropped silently.
            if (entity.getPtType() == 2) {
                try {
                    JSONObject vComJson = null;
                    if (json.has("v_com")) {
                        try {
                            vComJson = (JSONObject) json.remove("v_com");
                        } catch (Throwable t) {
                            //非JSONObject时忽略
                        }
                    }
                    //把userid降级
                    if (vComJson != null && vComJson.has("userid")) {
                        json.put("userid", vComJson.remove("userid"));
                    }
                    //把乾坤位移除
                    if (vComJson != null && vComJson.length() > 0) {
                        for (String key : param.getCounts().keySet()) {
                            if (vComJson.has(key)) {
                                vComJson.remove(key);
                            }
                        }
                    }
                    // Restores the origin key name for the trace id.
                    if (json.has("tr")) {
                        json.put("trace_id", json.remove("tr"));
                    }
                    // For version 101, a string event_time is turned back into a long. For
                    // example, "12345" becomes 12345, "abc" is kept as "abc" with a debug log, and
                    // a value that is not a String is removed and not restored.
                    if (version == 101) {
                        if (json.has("event_time")) {
                            Object eventTime = json.remove("event_time");
                            if (eventTime instanceof String) {
                                try {
                                    json.put("event_time", Long.valueOf((String) eventTime));
                                } catch (NumberFormatException e) {
                                    //若旧协议“event_time”字段出现非long，保持原值
                                    json.put("event_time", eventTime);
                                    if (DLog.fileLogEnabledAny) {
                                        DLog.debug(TAG, "rename of event_time exception", e);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "adaptEventParams()", e);
                    }
                }
            }
            return json;
        }


        @Override
        public JSONObject buildJson(List<Event> events, List<EventEntity> eventEntities, AnalyticsParams param, ConfigImpl config) {
            JSONObject json = null;
            if (events != null && events.size() > 0) {
                JSONArray array = new JSONArray();
                for (Event e : events) {
                    array.put(EventTags.getParamJson(e));
                }
                if (eventEntities != null && eventEntities.size() > 0) {
                    for (EventEntity entity : eventEntities) {
                        JSONObject entityJson = getEntityJson2(entity, null, param, config);
                        if (entityJson != null) {
                            array.put(entityJson);
                        }
                    }
                }
                json = new JSONObject();
                try {
                    json.put(getListKey(), array);
                    json.put("common", buildCommonParams(param, config, config.getCachedStatus()));
                } catch (JSONException e) {
                    DLog.error(TAG, e.toString());
                }
            }
            return json;
        }

        @Override
        public JSONObject buildEntityJson(List<EventEntity> entities, EventEntity sessionEntity, AnalyticsParams param, ConfigImpl config) {
            JSONObject result = null;
            if (entities != null && !entities.isEmpty()) {
                try {
                    JSONObject commonParams = sessionEntity != null
                            ? getCommonParams(sessionEntity, param, config, config.getCachedStatus())
                            : buildCommonParams(param, config, config.getCachedStatus());
                    JSONArray array = new JSONArray();
                    for (EventEntity entity : entities) {
                        JSONObject json = getEntityJson2(entity, sessionEntity, param, config);
                        if (json != null) {
                            array.put(json);
                        }
                    }
                    JSONObject json = new JSONObject();
                    json.put(getListKey(), array);
                    json.put("common", commonParams);
                    // The full payload is logged only when sensitive logging is enabled.
                    if (DLog.sensitiveEnabled) {
                        DLog.info(TAG, "getEntityJsonString:" + json);
                    }
                    result = json;
                } catch (JSONException e) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "getEntityJsonString()", e);
                    }
                }
            }
            return result;
        }

        /**
         * Supplies the key of the event array, "session" or "tasks", for both payload builders.
         */
        protected abstract String getListKey();

        @Override
        protected EventEntity encryptEntity(EventEntity entity, boolean isSensitive) throws Exception {
            int pre = 1;
            int protocol = 0;
            entity.setPt(pre, protocol);
            return entity;
        }
    }
}
