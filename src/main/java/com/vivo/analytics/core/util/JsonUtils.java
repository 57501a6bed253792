/*
 * Helpers for reading optional values from org.json objects that return a caller-supplied fallback
 * for a null object or an unusable value. The typed readers can also notify a JsonFallbackListener
 * with the key and the raw value rendered as a string when the stored value is missing or not of
 * the expected kind. Each *Default method delegates to the matching *WithListener method with a
 * null listener.
 */
package com.vivo.analytics.core.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Receives the key and raw value when a typed reader detects a missing or mistyped value; it
     * never changes the value returned.
     */
    public interface JsonFallbackListener {
        void onFallback(String key, Object rawValue);
    }

    /**
     * Returns null when the key is missing, maps to JSONObject.NULL, or holds a non-object;
     * jsonObject must not be null.
     */
    public static JSONObject optJsonObject(final JSONObject jsonObject, final String key) {
        if (!jsonObject.isNull(key)) {
            return jsonObject.optJSONObject(key);
        }
        return null;
    }

    public static JSONArray optJsonArray(final JSONObject jsonObject, final String key) {
        if (!jsonObject.isNull(key)) {
            return jsonObject.optJSONArray(key);
        }
        return null;
    }

    public static String optStringDefault(JSONObject jsonObject, String key, String fallback) {
        return optStringWithListener(jsonObject, key, fallback, null);
    }

    /**
     * The listener fires only for missing or JSON-null keys, always with ""; a present non-string
     * value is converted by optString and not reported.
     */
    public static String optStringWithListener(JSONObject jsonObject, String key, String fallback,
                                               JsonFallbackListener listener) {
        if (jsonObject != null) {
            if (!jsonObject.isNull(key)) {
                return jsonObject.optString(key, fallback);
            } else {
                if (listener != null) {
                    listener.onFallback(key, "");
                }
                return fallback;
            }
        }
        return fallback;
    }

    public static int optIntDefault(JSONObject jsonObject, String key, int fallback) {
        return optIntWithListener(jsonObject, key, fallback, null);
    }

    public static int optIntWithListener(JSONObject jsonObject, String key, int fallback,
                                         JsonFallbackListener listener) {
        if (jsonObject != null) {
            // optInt still coerces numeric strings, so "12" yields 12 yet triggers the listener
            // because the raw value is not a Number; a missing key reports "null".
            int value = jsonObject.optInt(key, fallback);

            Object rawObj = jsonObject.opt(key);
            if (listener != null && !(rawObj instanceof Number)) {
                listener.onFallback(key, rawObj + "");
            }
            return value;
        }
        return fallback;
    }

    public static long optLongDefault(JSONObject jsonObject, String key, long fallback) {
        return optLongWithListener(jsonObject, key, fallback, null);
    }

    public static long optLongWithListener(JSONObject jsonObject, String key, long fallback,
                                           JsonFallbackListener listener) {
        if (jsonObject != null) {
            // Same rules as optIntWithListener, using optLong for the value.
            long value = jsonObject.optLong(key, fallback);

            Object rawObj = jsonObject.opt(key);
            if (listener != null && !(rawObj instanceof Number)) {
                listener.onFallback(key, rawObj + "");
            }
            return value;
        }
        return fallback;
    }

    public static boolean optBooleanDefault(JSONObject jsonObject, String key, boolean fallback) {
        return optBooleanWithListener(jsonObject, key, fallback, null);
    }

    public static boolean optBooleanWithListener(JSONObject jsonObject, String key, boolean fallback,
                                                 JsonFallbackListener listener) {
        if (jsonObject != null) {
            // The value comes from optBoolean; isBooleanLike decides whether the listener is
            // notified.
            boolean value = jsonObject.optBoolean(key, fallback);

            Object rawObj = jsonObject.opt(key);
            if (listener != null && !isBooleanLike(rawObj)) {
                listener.onFallback(key, rawObj + "");
            }
            return value;
        }
        return fallback;
    }

    /**
     * Accepts a Boolean or the strings "true" and "false" in any case; for example "TRUE" is not
     * reported, while "yes" or a missing key is.
     */
    private static boolean isBooleanLike(Object rawObj) {
        if (rawObj instanceof Boolean) return true;
        if (rawObj instanceof String) {
            String str = (String) rawObj;
            return "true".equalsIgnoreCase(str) || "false".equalsIgnoreCase(str);
        }
        return false;
    }
}
