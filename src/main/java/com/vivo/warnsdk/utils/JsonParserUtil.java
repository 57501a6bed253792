package com.vivo.warnsdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads typed values of a config entry; an absent or mistyped key gives the type's empty value.
 */
public final class JsonParserUtil {

    private JsonParserUtil() {
    }

    public static String getString(String key, JSONObject json) {
        // Null, not "", for an absent key or a null object.
        return json == null ? null : json.optString(key, null);
    }

    public static int getInt(String key, JSONObject json) {
        // Gives 0 for an absent key or a value that cannot be read as a number. Numeric strings
        // are converted.
        return json == null ? 0 : json.optInt(key);
    }

    public static long getLong(String key, JSONObject json) {
        return json == null ? 0L : json.optLong(key);
    }

    public static boolean getBoolean(String key, JSONObject json) {
        return json != null && json.optBoolean(key);
    }

    /**
     * The strings of an array value; null when the key holds no array.
     */
    public static List<String> getArrayStr(String key, JSONObject json) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        // An empty array gives an empty list, and only a missing or non-array value gives null.
        if (array == null) {
            return null;
        }
        List<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.optString(i));
        }
        return values;
    }
}
