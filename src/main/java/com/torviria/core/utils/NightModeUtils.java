/*
 * Reports whether the configuration's uiMode is night, returning false for a null context, and
 * passes a View's night-mode value on to ReflectionUtils.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * 深色模式适配工具类
 */
public class NightModeUtils {
    public static boolean isNightMode(Context context) {
        if (context == null) return false;
        return (context.getResources().getConfiguration().uiMode
            & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 给View设置深色模式类型
     */
    public static void applyViewStyle(View view, int nightMode) {
        ReflectionUtils.setViewNightMode(view, nightMode);
    }

}
