/*
 * Reads Android system properties by reflecting on the hidden android.os.SystemProperties class,
 * with getInt and get each caching their Method on first use. Any reflection or invocation failure
 * is logged with OriginLog and the caller's default is returned.
 */
package com.torviria.core.utils;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

public class SystemPropertiesUtils {
    private static Method getIntMethod;
    private static Method getStringMethod;
    /**
     * Shared by both methods; whichever runs first loads it.
     */
    private static Class<?> systemPropertiesClass;

    @SuppressLint("PrivateApi")
    public static int getInt(String key, int defVal) {
        int value = defVal;
        try {
            if (getIntMethod == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", new Class[]{String.class, Integer.TYPE});
            }
            // The target methods are static, so the receiver passed to invoke is ignored; defVal
            // is forwarded as the property default.
            value = ((Integer) getIntMethod.invoke(systemPropertiesClass, new Object[]{key, Integer.valueOf(value)})).intValue();
        } catch (Exception e) {
            OriginLog.debugWithTag("SystemProperties", "get(<int>), e = " + e);
        }
        return value;
    }

    @SuppressLint("PrivateApi")
    public static String get(String key, String defVal) {
        String value = defVal;
        try {
            if (getStringMethod == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getStringMethod = systemPropertiesClass.getDeclaredMethod("get", new Class[]{String.class, String.class});
            }
            // A missing property makes the platform call itself return defVal.
            value = (String) getStringMethod.invoke(systemPropertiesClass, new Object[]{key, defVal});
        } catch (Exception e) {
            OriginLog.debugWithTag("SystemProperties", "get(<String>), e = " + e);
        }
        return value;
    }
}
