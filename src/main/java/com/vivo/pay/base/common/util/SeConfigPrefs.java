/*
 * Singleton wrapper over the "se_config" SharedPreferences file, created lazily from the
 * application context with double-checked locking on a volatile field. All writes go through one
 * shared Editor and commit synchronously, returning commit's result. If preferences were never
 * opened, reads and writes both return false.
 */
package com.vivo.pay.base.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SeConfigPrefs {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * volatile ensures a thread that sees the field as non-null also sees the fully built instance
     * during double-checked locking.
     */
    private volatile static SeConfigPrefs configPrefs;


    private SeConfigPrefs(Context context, String fileName) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static SeConfigPrefs getInstance(Context context) {
        if (configPrefs == null) {
            synchronized (SeConfigPrefs.class) {
                if (configPrefs == null) {
                    // With a null application context no instance is created and null is returned.
                    // The next call tries again.
                    if (context.getApplicationContext() != null) {
                        configPrefs = new SeConfigPrefs(context.getApplicationContext(),
                                "se_config");
                    }
                }
            }
        }

        return configPrefs;
    }

    /**
     * 获取boolean值
     *
     * @param key
     * @param value 默认值
     */
    public boolean getBoolean(String key, boolean value) {
        if (preferences == null) {
            // With no file open this returns false rather than the caller's default.
            return false;
        }
        return preferences.getBoolean(key, value);
    }


    /**
     * 记录是否不再提示nfc
     *
     * @param value
     */
    public boolean setNfcNeverNotify(boolean value) {
        if (editor == null) {
            return false;
        }

        editor.putBoolean("key_nfc_never_notify", value);
        // commit writes synchronously and reports success. The editor is shared by every writer of
        // this instance.
        return editor.commit();
    }

    /**
     * put boolean
     *
     * @param key
     * @param value
     */
    public boolean putBoolean(String key, boolean value) {
        if (editor == null) {
            return false;
        }
        editor.putBoolean(key, value);
        return editor.commit();
    }
}
