/*
 * On API 30 and later, overrides a context's display density and font scale so layouts use the
 * display's initial density and text stays within set font levels. The initial density is read
 * once, by reflection on the window manager service, and cached in a static field. The override
 * must be applied before the context's resources are first used, for example from
 * attachBaseContext, because ContextThemeWrapper rejects it afterwards. Such a rejection is caught
 * and logged.
 */
package com.vivo.pay.base.common.resource;

import app.device.LogUtils;

import android.content.res.Configuration;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.vivo.pay.base.common.util.FontSizeUtils;

import java.lang.reflect.Method;

public class DensityUtils {
    private static int targetDensity = -1;

    /**
     * 最大可设定fontLevel 等级
     */
    private static int fontLevelLimit = 5;
    /**
     * 如果fontScale 大于该等级，就调整为fontLevelTarget 对应大小
     */
    private static int fontLevelThreshold = 6;

    /**
     * 目标fontLevel 等级
     */
    private static int fontLevelTarget = 7;

    public static void applyDensityOverride(ContextThemeWrapper context, int displayId, boolean onlyLimitFont) {
        if (context == null || Build.VERSION.SDK_INT < 30) {
            return;
        }

        // A failed lookup leaves -1, so it is tried again on the next call. Once positive, the
        // value is kept for every later call whatever displayId is passed.
        if (targetDensity <= 0) {
            //获取默认显示密度
            targetDensity = getDefaultDisplayDensity(displayId);
        }
        Configuration newConfiguration = new Configuration();
        boolean shouldOverride = false;
        try {
            // A fresh Configuration has an undefined density, so any positive target differs from
            // it and triggers the override.
            if (targetDensity != -1 && newConfiguration.densityDpi != targetDensity) {
                LogUtils.logDebug("DensityUtils", "overwrite density dpi");
                newConfiguration.densityDpi = targetDensity;
                shouldOverride = true;
            }

            float fontScale = context.getApplicationContext().getResources().getConfiguration().fontScale;

            if (onlyLimitFont) {
                // Caps the scale at the level 5 value; a scale at or below the cap is left unset
                // in the new configuration.
                float fontLimit = FontSizeUtils.getFontScaleForLevel(fontLevelLimit);
                //fontScale 大于fontLimit 则override fontScale，使其最大为fontLimit
                if (fontScale > fontLimit) {
                    shouldOverride = true;
                    newConfiguration.fontScale = fontLimit;
                }
            } else {
                float fontThreshold = FontSizeUtils.getFontScaleForLevel(fontLevelThreshold);
                // The small margin keeps a scale equal to the level 6 value, which may not compare
                // exactly after float rounding, from counting as above it.
                fontThreshold += 0.001F;
                //如果fontScale 大于fontThreshold， 则重置fontscale 为target 的数值
                if (fontScale > fontThreshold) {
                    newConfiguration.fontScale = FontSizeUtils.getFontScaleForLevel(fontLevelTarget);
                }
            }
            //只有为true 才应用新配置
            if (shouldOverride) {
                context.applyOverrideConfiguration(newConfiguration);
            }

        } catch (Exception e) {
            LogUtils.logError("DensityUtils",  "applyOverrideConfiguration for context " + context + "with exception " + e.getMessage());
        }
    }

    public static int getDefaultDisplayDensity(int displayId) {
        try {
            Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            Method method = clazz.getMethod("getWindowManagerService");
            method.setAccessible(true);
            // getWindowManagerService is static, so the receiver argument is ignored.
            Object windowManagerService = method.invoke(clazz);
            method = windowManagerService.getClass().getMethod(
                    "getInitialDisplayDensity", int.class);
            method.setAccessible(true);
            return (int)method.invoke(windowManagerService, displayId);
        } catch (Exception e) {
            LogUtils.logError("DensityUtils", "getDefaultDisplayDensity," + e.getMessage());
        }
        return -1;
    }
}
