/*
 * Reads night state from two sources and applies it to views by reflection. isNightUiMode checks
 * the resource configuration. isNightModeEnabled reads a system setting and treats only the value
 * 1 as enabled. setViewNightMode calls a public setNightMode(int) on the view only when that
 * setting is enabled. A view without such a method only produces a logged error.
 */
package com.vivo.pay.base.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.View;

import java.lang.reflect.Method;

public class NightModeUtils {

    public static int getSystemInt(Context context, String key, int def){
        // Returns def when the key is absent. A missing night setting therefore yields -2, which
        // counts as disabled.
        return Settings.System.getInt(context.getApplicationContext().getContentResolver(), key, def);
    }

    public static int getNightModeUsed(Context context){
        return getSystemInt(context,"vivo_nightmode_used", -2);
    }

    /**
     * Whether UI is in night mode.
     * @param context
     * @return true if the night UI mode is active
     */
    public static boolean isNightUiMode(Context context) {
        // Masking keeps only the night bits, so other uiMode fields such as the device type do not
        // affect the comparison.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void invokeMethod(Object receiver, String methodName, Class<?>[] parameterTypes, Object[] args) {
        if (receiver != null) {
            Class receiverClass = receiver.getClass();
            Method invokeMethod = null;
            try {
                // getMethod finds public methods only, including inherited ones. If the lookup
                // fails, the method logs and returns before any invoke.
                invokeMethod = receiverClass.getMethod(methodName, parameterTypes);
            } catch (Exception e) {
                LogUtil2.e("ThemeNightUtils", "invokeMethod error while finding method " + methodName + e.getMessage());
                return;
            }
            try {
                invokeMethod.invoke(receiver, args);
            } catch (Exception e) {
                LogUtil2.e("ThemeNightUtils", "invokeMethod error while invoking " + methodName + e.getMessage());
            }
        } else {
            LogUtil2.e("ThemeNightUtils", "invokeMethod error receiver is null!");
        }
    }

    /**
     * Set night mode for NightModeRelativeLayout and NightModeLinearLayout.
     * @param context The specified context.
     * @param view the target view.
     * @param nightMode the night mode to set. (0 : light / 1 : night).
     */
    public static void setViewNightMode(Context context, View view, int nightMode){
        if(null == context) return;

        if(isNightModeEnabled(context)){
            // Integer.TYPE matches a primitive int parameter, and the boxed nightMode is unboxed
            // by invoke.
            invokeMethod(view, "setNightMode", new Class[]{Integer.TYPE}, new Object[]{nightMode});
        }
    }

    public static boolean isNightModeEnabled(Context context) {
        if (1 == getNightModeUsed(context)) {
            return true;
        }
        return false;
    }
}
