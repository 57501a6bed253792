/*
 * Static helpers that choose a DimenResources id depending on whether ReflectionUtils.isOverseas()
 * holds and return that resource's dimension in pixels through
 * ResourcesUtils.getDimensionPixelSizeSafe. They also read a navigation secure setting and choose
 * a style constant for the device.
 */
package com.torviria.widget.privacycompliance;

import sybenix.res.DimenResources;

import android.content.Context;
import android.provider.Settings;

import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.ReflectionUtils;

public class PrivacyComplianceResUtils {

    public static int getTitleColor(Context context) {
        int resId = DimenResources.TITLE;
        // The value returned is a pixel dimension read from the chosen id; overseas builds switch
        // to the OVERSEAS variant, as do the three getters below.
        return ResourcesUtils.getDimensionPixelSizeSafe(context, ReflectionUtils.isOverseas() ? DimenResources.TITLE_OVERSEAS : resId);
    }

    public static int getSubtitleColor(Context context) {
        int resId = DimenResources.SUBTITLE;
        return ResourcesUtils.getDimensionPixelSizeSafe(context, ReflectionUtils.isOverseas() ? DimenResources.SUBTITLE_OVERSEAS : resId);
    }

    public static int getLinkColor(Context context) {
        int resId = DimenResources.LINK;
        return ResourcesUtils.getDimensionPixelSizeSafe(context, ReflectionUtils.isOverseas() ? DimenResources.LINK_OVERSEAS : resId);
    }

    public static int getButtonColor(Context context) {
        int resId = DimenResources.BUTTON;
        return ResourcesUtils.getDimensionPixelSizeSafe(context, ReflectionUtils.isOverseas() ? DimenResources.BUTTON_OVERSEAS : resId);
    }

    public static int getHintColor(Context context) {
        int resId = DimenResources.HINT;
        return ResourcesUtils.getDimensionPixelSizeSafe(context, ReflectionUtils.isOverseas() ? DimenResources.HINT_OVERSEAS : resId);
    }

    /**
     * The on state always reads STATE_ON; the off state uses its overseas variant only on overseas
     * builds.
     */
    public static int getColorByState(Context context, boolean isTrue) {
        int resId = DimenResources.STATE_OFF;
        if (isTrue) {
            resId = DimenResources.STATE_ON;
        } else {
            if (ReflectionUtils.isOverseas()) {
                resId = DimenResources.STATE_OFF_OVERSEAS;
            }
        }
        return ResourcesUtils.getDimensionPixelSizeSafe(context, resId);
    }

    public static boolean isNavigationIndicatorVisible(Context context) {
        boolean result = false;
        try {
            // True only when the setting reads exactly 2; getInt without a default throws when the
            // setting is absent, and the catch turns that or any other failure into false.
            result = (Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_indicator") == 2);
        } catch (Exception e) {
            OriginLog.errorWithException("VPrivacyComplianceViewUtils", "getNavigationIndicatorVisible error", e);
        }
        return result;
    }

    /**
     * 获取配置类型
     */
    public static int getStyleForDevice(Context context) {
        // A null context yields -1; non-overseas builds get the default style, and overseas builds
        // split on whether adaptation is required.
        int style;
        if (context == null) {
            style = -1;
        } else if (!ReflectionUtils.isOverseas()) {
            style = DimenResources.STYLE_DEFAULT;
        } else {
            if (VRomVersionUtils.isAdaptRequired(context)) {
                style = DimenResources.STYLE_ADAPTED;
            } else {
                style = DimenResources.STYLE_OVERSEAS;
            }
        }
        return style;
    }
}
