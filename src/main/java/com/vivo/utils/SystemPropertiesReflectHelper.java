/*
 * Reads Android system properties by reflectively calling the hidden
 * android.os.SystemProperties.get(String, String).
 */
package com.vivo.utils;

import android.os.Build;

public class SystemPropertiesReflectHelper {
    public static final String KEY_VIVO_LOG_CTRL = "persist.sys.log.ctrl";
    public static final String PROP_MODEL = "ro.product.model";
    public static final String PROP_VERSION = "ro.build.version.bbk";

    public static String getModelNum() {
        return getValue("ro.product.model", Build.MODEL);
    }

    /**
     * Returns "" if the class cannot be loaded or the call fails, otherwise the property value, or
     * defaultValue, which may be null, when the property is unset.
     */
    public static String getValue(String key, String defaultValue) {
        Class classType = null;
        try {
            classType = Class.forName("android.os.SystemProperties");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (classType == null) {
            return "";
        }
        String value = "";
        try {
            value = (String)classType.getDeclaredMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return value;
    }
}
