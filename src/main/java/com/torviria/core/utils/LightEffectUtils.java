/*
 * Reports whether the diffused light effect can and should be shown. Support comes from a platform
 * feature query made by reflection and cached after its first attempt. The on/off state comes from
 * the realtime blur system setting, read on every call. isDiffusedLightEnabled also requires the
 * static enabled flag.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.provider.Settings;

import java.lang.reflect.Method;

public class LightEffectUtils {

    private static boolean diffusedLightSupported;
    private static boolean diffusedLightChecked;
    private static Method isFeatureSupportMethod;
    private static boolean enabled = true;
    private static Method getFeatureAttributeMethod;

    /**
     * 扩散光特效是否开启
     */
    public static boolean isDiffusedLightEnabled(Context context) {
        return enabled && isRealtimeBlurOn(context);
    }

    /**
     * @return 0/1
     */
    public static int getRealtimeBlurState(Context context) {
        // A missing setting reads as 0, and only 1 counts as on in isRealtimeBlurOn.
        return Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 0);
    }

    public static boolean isDiffusedLightSupported() {

        if (diffusedLightChecked) {
            return diffusedLightSupported;
        }

        // Marked as checked before the lookup, so even a failed attempt is cached and the query
        // runs at most once.
        diffusedLightChecked = true;

        String method = "isFeatureSupport";

        try {
            String engineClassName = "android.util.FtFeature";

            Class aClass = Class.forName(engineClassName);
            if (null == isFeatureSupportMethod) {
                isFeatureSupportMethod = aClass.getDeclaredMethod(method, String.class);
                isFeatureSupportMethod.setAccessible(true);
            }

            String funName = "vivo.software.torviria.diffused.light";
            Boolean result = (Boolean) isFeatureSupportMethod.invoke(null, funName);
            //result == "null" will throws NPE
            if (result != null && result) {
                if (null == getFeatureAttributeMethod) {
                    getFeatureAttributeMethod = aClass.getDeclaredMethod("getFeatureAttribute", String.class, String.class, String.class);
                    getFeatureAttributeMethod.setAccessible(true);
                }
                String attri = "1";
                // The feature counts as supported only if it is present and its version attribute
                // equals "6". The string "1" is passed as the third argument.
                result = StringCheckUtils.equalsNullSafe("6", (String)getFeatureAttributeMethod.invoke(aClass, funName, "version", attri));
            }

            // A null from either call ends as false.
            diffusedLightSupported = result != null && result;
        } catch (Exception e) {
            OriginLog.errorWithTag("VLightEffectUtils", "isFeatureSupport failed");
            diffusedLightSupported = false;
        }
        return diffusedLightSupported;
    }

    public static boolean isRealtimeBlurOn(Context context) {
        return getRealtimeBlurState(context) == 1;
    }
}
