/*
 * Fluent helper for filling string maps and JSONObject instances. Every method returns a
 * ParamsBuilder so that calls can be chained, and toJson2 turns a finished map into a JSONObject.
 */
package com.vivo.analytics.core.params;

import java.util.Map;

import org.json.JSONObject;

public interface ParamsBuilder {
    ParamsBuilder addParam(Map<String, String> map, String key, String value);
    ParamsBuilder addParamWithTag(Map<String, String> map, String key, String value, String tag);
    ParamsBuilder addEntry(Map<String, String> map, Map.Entry<String, String> entry);
    ParamsBuilder addEntryWithKey(Map<String, String> map, Map.Entry<String, String> entry, String key);
    ParamsBuilder addAll(Map<String, String> target, Map<String, String> source);
    
    /**
     * The JSON variants take their target object as a parameter, mirroring the map methods above.
     */
    ParamsBuilder putInt(JSONObject json, String key, int value);
    ParamsBuilder putLong(JSONObject json, String key, long value);
    ParamsBuilder putString(JSONObject json, String key, String value);
    ParamsBuilder putJson(JSONObject json, String key, JSONObject value);
    ParamsBuilder putEntry(JSONObject json, Map.Entry<String, String> entry);
    ParamsBuilder putAll(JSONObject json, Map<String, String> paramMap);

    JSONObject toJson2(Map<String, String> map);
}
