package com.vivo.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * System properties and device facts the SDKs read.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /** The system property, or the default when it is unset or unreadable. */
    public static String getSystemProperties(String key, String defaultValue) {
        String value = SystemPropertiesReflectHelper.getValue(key, defaultValue);
        // An empty value also falls back, so a property set to "" reads as unset.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** The product (model) name: ro.vivo.product.model, else the build model. */
    public static String getProductName() {
        return getSystemProperties("ro.vivo.product.model", Build.MODEL);
    }

    /** The storage chip id from /sys/ufs/ufsid, or "" where the device has none. */
    public static String getUfsid() {
        // try-with-resources closes the reader; only the first line is read, and it is trimmed.
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/ufs/ufsid"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
