/*
 * Builds the GDPR-format upload payload. In this format the session goes out as an "se" string, a
 * "dtype" field is added, the trace id is sent as "tr", and the user id and identifier params are
 * nested under "v_com". Each payload is a "sen" array plus a "common" object. Entities stored in
 * the origin format (ptType 0 or 1) are rewritten into this layout by the mergeCommonParams and
 * parseEntityJson overrides. Entities this class creates or encrypts are stamped with ptType 2,
 * which OriginConverter checks for when it converts them back.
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

final class GdprConverter extends BaseConverter {
    private static final String TAG = "GDPRConverter";
    /**
     * The version handed over by ConverterFactory. It is written as the "dtype" string, and the
     * value 101 also turns event_time into a string.
     */
    private final int dataType;

    GdprConverter(int dataType) {
        this.dataType = dataType;
    }

    /**
     * The session entity is tagged ptType 2, so later code can tell that it was built in the GDPR
     * layout.
     */
    @Override
    public EventEntity convertSession(AnalyticsParams param, ConfigImpl config) {
        EventEntity entity = super.convertSession(param, config);
        entity.setPtType(2);
        return entity;
    }

    /**
     * Unlike the origin format's long "session_id", the session timestamp goes out here as a
     * string under "se", next to "dtype".
     */
    @Override
    protected JSONObject buildCommonParams(AnalyticsParams param, ConfigImpl config, int cachedStatus) {
        JSONObject json = super.buildCommonParams(param, config, cachedStatus);
        param.getParamsBuilder().putString(json, "se", String.valueOf(param.getTimestamp()))
                .putString(json, "dtype", String.valueOf(dataType));
        return json;
    }

    /**
     * Converts common params saved under another format. ptType 2 is already GDPR and is returned
     * unchanged. For example, with dataType 2, a ptType 1 object {"session_id":12345} becomes
     * {"se":"12345","dtype":"2"}.
     */
    @Override
    protected JSONObject mergeCommonParams(JSONObject json, EventEntity entity, AnalyticsParams param, ConfigImpl config) {
        switch (entity.getPtType()) {
            case 0:
                // For ptType 0 the keys found in param.getCounts() are stripped first. This case
                // has no break, so control then falls into case 1 and the session rename and dtype
                // are applied as well.
                for (String key : param.getCounts().keySet()) {
                    if (json.has(key)) {
                        json.remove(key);
                    }
                }
            case 1:
                try {
                    if (json.has("session_id")) {
                        // The origin format stores session_id as a long, so the removed value is
                        // turned into its string form before it is stored under "se".
                        json.put("se", String.valueOf(json.remove("session_id")));
                    }
                    json.put("dtype", String.valueOf(dataType));
                } catch (JSONException e) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "adaptCommonParams()", e);
                    }
                }
                break;
            default:
                break;
        }
        return json;
    }

    @Override
    protected JSONObject parseEntityJson(JSONObject json, EventEntity entity, EventEntity sessionEntity, AnalyticsParams param, ConfigImpl config) {
        int ptType = entity.getPtType();
        switch (ptType) {
            case 0:
            case 1:
                try {
                    JSONObject vComJson;
                    // An existing "v_com" is reused so that params already nested there are kept
                    // and not overwritten by a fresh object.
                    if (json.has("v_com")) {
                        vComJson = json.getJSONObject("v_com");
                    } else {
                        vComJson = new JSONObject();
                        json.put("v_com", vComJson);
                    }
                    //把userid升级成乾坤位
                    if (json.has("userid")) {
                        vComJson.put("userid", json.remove("userid"));
                    }
                    if (ptType == 0) {
                        // The identifier mode depends on the ptType. ptType 0 takes the config's
                        // current cached status, while ptType 1 takes the mode that
                        // resolveProtocolIndex derives from the entity and the session.
                        Map<String, String> paramsMap = param.getParamsByMode(config.getCachedStatus(), config.isIdTransformEnabled(), true);
                        param.getParamsBuilder().putAll(vComJson, paramsMap);
                    } else {
                        Map<String, String> paramsMap = param.getParamsByMode(resolveProtocolIndex(entity, sessionEntity, config), config.isIdTransformEnabled(), true);
                        param.getParamsBuilder().putAll(vComJson, paramsMap);
                    }
                    // An empty "v_com" is removed, so it is only sent when it holds at least one
                    // key.
                    if (vComJson.length() > 0) {
                    } else {
                        json.remove("v_com");
                    }
                    if (json.has("trace_id")) {
                        json.put("tr", json.remove("trace_id"));
                    }
                    // For dataType 101 only, event_time goes out as a string. OriginBaseConverter
                    // turns it back into a long for version 101.
                    if (dataType == 101) {
                        if (json.has("event_time")) {
                            json.put("event_time", String.valueOf(json.remove("event_time")));
                        }
                    }
                } catch (JSONException e) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "adaptEventParams()", e);
                    }
                }
            // Any other ptType, such as 2, is already in this layout. Cases 0 and 1 also fall
            // through to here, which only breaks.
            default://不需要类型转换
                break;
        }
        return json;
    }

    @Override
    public JSONObject buildEventJson(Event event, AnalyticsParams param, ConfigImpl config) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            ParamsBuilder builder = param.getParamsBuilder();
            builder.putString(json, "nt", event.getNetType())
                    .putString(json, "nn", event.getNetName())
                    .putString(json, "event_time", String.valueOf(event.getCreateTime()))
                    .putString(json, "event_id", event.getEventId())
                    .putInt(json, "index", EventTags.getId(event));
            if (event instanceof BaseSingleEvent) {
                builder.putString(json, "duration", ((BaseSingleEvent) event).getDuration())
                        .putString(json, "start_time", ((BaseSingleEvent) event).getStartTime());
            } else if (event instanceof TraceEvent) {
                builder.putString(json, "tr", ((TraceEvent) event).getTraceId());
                Map<String, String> dataMap = ((TraceEvent) event).getCommitPierceParams();
                if (dataMap != null) {
                    builder.putJson(json, "preparams", builder.toJson2(dataMap));
                }
            }
            if (EventTags.getParams(event) != null) {
                json.put("params", param.getParamsBuilder().toJson2(EventTags.getParams(event)));
            }
            // A failure while building "ext" is only logged, and the event is still returned
            // without that key.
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
            //需要输出id
            int cachedStatus = resolveIdentifiers(event, config);
            if (cachedStatus != 0) {
                JSONObject vComJson = new JSONObject();
                //把userid升级成乾坤位
                if ((cachedStatus & 0x04) != 0) {
                    builder.putString(vComJson, "userid", event.getUserId());
                }
                //判断需要加入那些
                Map<String, String> paramsMap = param.getParamsByMode(cachedStatus, config.isIdTransformEnabled(), true);
                builder.putAll(vComJson, paramsMap);
                // v_com is only attached when it holds at least one key.
                if (vComJson.length() > 0) {
                    json.put("v_com", vComJson);
                }
            }
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "convertEvent exception", e);
            }
            json = null;
        }
        return json;
    }

    @Override
    public JSONObject buildJson(List<Event> events, List<EventEntity> eventEntities, AnalyticsParams param, ConfigImpl config) {
        JSONObject result = null;
        if (events != null && events.size() > 0) {
            JSONArray array = new JSONArray();
            for (Event e : events) {
                array.put(EventTags.getParamJson(e));
            }
            if (eventEntities != null && eventEntities.size() > 0) {
                for (EventEntity entity : eventEntities) {
                    // The entity JSON is built without a session entity. Entities whose conversion
                    // returns null are skipped, not added as nulls.
                    JSONObject json = getEntityJson2(entity, null, param, config);
                    if (json != null) {
                        array.put(json);
                    }
                }
            }
            JSONObject json = new JSONObject();
            try {
                json.put("sen", array);
                json.put("common", buildCommonParams(param, config, 0));
                result = json;
            } catch (JSONException e1) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(TAG, "getEventJson()", e1);
                }
            }
        }
        return result;
    }

    @Override
    public JSONObject buildEntityJson(List<EventEntity> entities, EventEntity sessionEntity, AnalyticsParams param, ConfigImpl config) {
        JSONObject result = null;
        if (entities != null && !entities.isEmpty()) {
            if (DLog.fileLogEnabledAny) {
                DLog.info(TAG, "getEntityJson:" + config.getAppId());
            }
            try {
                JSONObject commonParams = sessionEntity != null
                        ? getCommonParams(sessionEntity, param, config, 0)
                        : buildCommonParams(param, config, 0);
                JSONArray array = new JSONArray();
                for (EventEntity entity : entities) {
                    JSONObject json = getEntityJson2(entity, sessionEntity, param, config);
                    if (json != null) {
                        array.put(json);
                    }
                }
                JSONObject json = new JSONObject();
                json.put("sen", array);
                json.put("common", commonParams);
                // The full payload is logged only when sensitive logging is enabled, since it
                // holds identifiers.
                if (DLog.sensitiveEnabled) {
                    DLog.info(TAG, "getEntityJson:" + json);
                }
                result = json;
            } catch (Exception e1) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(TAG, "getEntityJson()", e1);
                }
            }
        }
        return result;
    }

    @Override
    protected JSONObject getEntityJson2(EventEntity entity, EventEntity sessionEntity, AnalyticsParams param, ConfigImpl config) {
        JSONObject json = super.getEntityJson2(entity, sessionEntity, param, config);
        if (json != null) {
            Map<String, String> paramsMap = param.getParamsByMode(resolveProtocolIndex(entity, sessionEntity, config), config.isIdTransformEnabled(), true);
            if (paramsMap != null && paramsMap.size() > 0) {
                try {
                    JSONObject vComJson;
                    if (json.has("v_com")) {
                        vComJson = json.getJSONObject("v_com");
                    } else {
                        vComJson = new JSONObject();
                        json.put("v_com", vComJson);
                    }
                    param.getParamsBuilder().putAll(vComJson, paramsMap);
                    if (vComJson.length() > 0) {
                    } else {
                        json.remove("v_com");
                    }
                } catch (Throwable t) {
                    json = null;
                }
            }
        }
        return json;
    }

    @Override
    protected EventEntity encryptEntity(EventEntity entity, boolean isSensitive) throws Exception {
        EventEntity e = super.encryptEntity(entity, isSensitive);
        e.setPtType(2);
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "encrypt() protocol: " + e.getPackedPt() + ", ptType: " + e.getPtType() + ", ptIndex: " + e.getPtIndex());
        }
        return e;
    }
}
