/*
 * Reports whether the secure setting high_text_contrast_enabled is nonzero, and returns false if
 * the lookup throws.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 无障碍功能相关工具类
 */
public class AccessibilityUtils {

    /**
     * 是否开启了高对比度
     */
    public static boolean isHighTextContrastEnabled(Context context) {
        boolean enabled = false;
        try {
            final Context contextLocal = context;
            int flag = 0;
            // The default of 0 makes a missing setting read as off, and any nonzero value counts
            // as on, so 1 and 2 both give true.
            int value = Settings.Secure.getInt(contextLocal.getContentResolver(), "high_text_contrast_enabled", 0);
            if (value != 0) {
                flag = 1;
            }
            enabled = flag !=0;
        } catch (Exception e) {
            OriginLog.errorWithTag("VAccessibilityUtils", "isAccessibilityEnabled error" + e.getMessage() );
        }
        return enabled;
    }

}
