/*
 * Reads Android system properties by reflection on android.os.SystemProperties, which is loaded
 * once when this class initializes. Each typed getter looks up its reflective Method on first use
 * and caches it in a static field. Every failure, including a missing class, a missing method or
 * an invocation error, returns the caller's default, or "" for the one-argument get.
 */
package com.vivo.analytics.core.util;

import java.lang.reflect.Method;

public class SystemProperties2 {
    private static final String CLASS_NAME = "android.os.SystemProperties";
    private static final String TAG = "SystemProperties";
    private static Method getBooleanMethod;
    private static Method getIntMethod;
    private static Method getLongMethod;
    private static Method getStringDefaultMethod;
    private static Method getStringMethod;
    private static Class<?> systemPropertiesClass;

    public static String get(String key) {
        try {
            // The Method is looked up once and reused. If systemPropertiesClass is null, getMethod
            // throws and the catch turns that into the fallback.
            if (getStringMethod == null) {
                getStringMethod = systemPropertiesClass.getMethod("get", String.class);
            }
            return (String) getStringMethod.invoke(null, key);
        } catch (Throwable e) {
            // Unlike the two-argument overload, there is no caller default here, so failure
            // returns "".
            return "";
        }
    }

    public static String get(String key, String defaultValue) {
        try {
            if (getStringDefaultMethod == null) {
                getStringDefaultMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            }
            return (String) getStringDefaultMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static int getInt(String key, int defaultValue) {
        try {
            if (getIntMethod == null) {
                getIntMethod = systemPropertiesClass.getMethod("getInt", String.class, Integer.TYPE);
            }
            // The primitive default is boxed for invoke, and the boxed result is unboxed on
            // return.
            return ((Integer) getIntMethod.invoke(null, key, Integer.valueOf(defaultValue))).intValue();
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static long getLong(String key, long defaultValue) {
        try {
            if (getLongMethod == null) {
                getLongMethod = systemPropertiesClass.getMethod("getLong", String.class, Long.TYPE);
            }
            return ((Long) getLongMethod.invoke(null, key, Long.valueOf(defaultValue))).longValue();
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            if (getBooleanMethod == null) {
                getBooleanMethod = systemPropertiesClass.getMethod("getBoolean", String.class, Boolean.TYPE);
            }
            return ((Boolean) getBooleanMethod.invoke(null, key, Boolean.valueOf(defaultValue))).booleanValue();
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    static {
        try {
            // A failed load leaves systemPropertiesClass null, so every getter falls back to its
            // default.
            systemPropertiesClass = Class.forName(CLASS_NAME);
        } catch (Throwable e) {
        }
    }
}
