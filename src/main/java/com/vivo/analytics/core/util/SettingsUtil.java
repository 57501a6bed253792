/*
 * Thin wrappers over Settings.System that read and write int, long and String values through a
 * ContentResolver. Each method returns at once on a null resolver or an empty key. Each also
 * catches any exception from the settings provider and logs it only when DLog.fileLogEnabledAny is
 * set. Reads fall back to 0, 0L or null, and writes fail silently, so callers never see an
 * exception from these calls.
 */
package com.vivo.analytics.core.util;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.analytics.core.log.DLog;

/**
 * Description:     对{@link Settings.System}的封装类
 */
public final class SettingsUtil {

    private static final String TAG = "SystemSettingUtils";

    /**
     * Null default that getString3 returns for a null resolver, an empty key or a failed read.
     */
    private static final String defaultValue = null;

    /**
     * A missing key makes Settings.System.getInt throw SettingNotFoundException, which lands in
     * the catch, so 0 here means either a stored 0 or no value at all.
     */
    public static int getInt2(ContentResolver cr, String key) {
        int result = 0;
        if (cr == null || TextUtils.isEmpty(key)) {
            return result;
        }
        try {
            result = Settings.System.getInt(cr, key);
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "getInt()", e);
            }
        }
        return result;
    }

    /**
     * Same as getInt2 for longs: a missing or unparsable value returns 0L.
     */
    public static long getLong2(ContentResolver cr, String key) {
        long result = 0L;
        if (cr == null || TextUtils.isEmpty(key)) {
            return result;
        }
        try {
            result = Settings.System.getLong(cr, key);
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "getLong()", e);
            }
        }
        return result;
    }

    public static String getString3(ContentResolver cr, String key) {
        String result = defaultValue;
        if (cr == null || TextUtils.isEmpty(key)) {
            return result;
        }
        try {
            result = Settings.System.getString(cr, key);
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "getString()", e);
            }
        }
        return result;
    }

    /**
     * The defaultValue parameter hides the static field of the same name. It is returned only for
     * a null resolver, an empty key or a thrown exception; a key with no row gives the null that
     * Settings.System.getString returns.
     */
    public static String getStringOrDefault(ContentResolver cr, String key, String defaultValue) {
        String result = defaultValue;
        if (cr == null || TextUtils.isEmpty(key)) {
            return result;
        }
        try {
            result = Settings.System.getString(cr, key);
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "getString()", e);
            }
        }
        return result;
    }

    /**
     * A null or empty val is not written, so this cannot be used to blank out a setting.
     */
    public static void putString2(ContentResolver cr, String key, String val) {
        if (cr == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
            return ;
        }
        try {
            Settings.System.putString(cr, key, val);
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "putString()", e);
            }
        }
    }

    /**
     * Unlike putString2 there is no value check, so any int, 0 included, is written.
     */
    public static void putInt2(ContentResolver cr, String key, int val) {
        if (cr == null || TextUtils.isEmpty(key)) {
            return ;
        }
        try {
            Settings.System.putInt(cr, key, val);
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "putInt()", e);
            }
        }
    }

    public static void putLong2(ContentResolver cr, String key, long val) {
        if (cr == null || TextUtils.isEmpty(key)) {
            return ;
        }
        try {
            Settings.System.putLong(cr, key, val);
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "putLong()", e);
            }
        }
    }


}
