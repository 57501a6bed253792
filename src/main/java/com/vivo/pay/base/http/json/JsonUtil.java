/*
 * Every conversion uses one Gson, which getGson also hands to the Retrofit converter, so these
 * helpers and the request bodies serialize alike. The plain forms pass Gson's exceptions on; the
 * quiet forms catch any RuntimeException and return null.
 */
package com.vivo.pay.base.http.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON conversions with one shared Gson. The "quietly" forms return null instead of throwing on bad
 * input.
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Takes a Type so generic targets such as lists can be read, which a Class cannot express.
     */
    public static <T> T fromJsonType(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJsonQuietly(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJsonQuietly(Object object) {
        try {
            return GSON.toJson(object);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
