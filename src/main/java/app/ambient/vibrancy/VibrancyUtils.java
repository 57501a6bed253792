/*
 * Applies or removes a vibrancy material on a View by passing method names and arguments to
 * ViewMaterialReflector.invokeInstanceMethod, catching any Exception and logging it instead of
 * rethrowing. setVibrancyEffect makes its calls in a fixed order: setVibrancyEffect, then at most
 * one setMaterialCustomized chosen by a debug setting, the light type and the app package, then
 * setVibrancyEffectOptLevel. A failure in any step skips the steps after it. mapLightType only
 * translates light-type codes and touches no view.
 */
package app.ambient.vibrancy;

import app.render.util.AppLogger;
import app.render.util.ViewMaterialReflector;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class VibrancyUtils {


    /**
     * Calls clearVibrancyEffect and then clearMaterial with the same material type; lightType is
     * only logged, and if the first call throws, the second is skipped.
     */
    public static void clearVibrancyEffect(View view, int materialType, int lightType) {
        try {
            ViewMaterialReflector.invokeInstanceMethod(view, "clearVibrancyEffect", materialType);
            ViewMaterialReflector.invokeInstanceMethod(view, "clearMaterial", materialType);
            AppLogger.logInfo("VibrancyUtils", "clearVibrancyEffect success viewId = " + view.getId() +
                    "; materialPositionType = " + materialType +
                    "; lightType = " + lightType);
        } catch (Exception e) {
            AppLogger.logError("VibrancyUtils", "clearVibrancyEffect error = " + e);
        }
    }

    /**
     * @param view
     * @param effectType 内容类型
     * @param materialType 材质作用位置
     * @param lightType 灯光效果类型
     */
    public static void setVibrancyEffectDefault(View view, int effectType, int materialType, int lightType) {
        // -1 matches neither separator style checked below, so the system UI branch for lightType
        // 1 uses its fallback values.
        setVibrancyEffect(view, effectType, materialType, lightType, -1);
    }

    public static void setVibrancyEffect(View view, int effectType, int materialType, int lightType, int seperatLineStyleType) {
        try {
            // 设置 vibrancy 效果.
            ViewMaterialReflector.invokeInstanceMethod(view, "setVibrancyEffect", 301, 1, effectType, materialType);
            // With a null context getGlobalInt returns 0, so debug mode stays off and a lightType
            // of 1 takes the values used for other apps.
            Context context = view.getContext();
                // A value of 1 for ambient_debug_key overrides lightType entirely, and the first
                // 13 arguments are each read from their own global key. With none of those keys
                // set, the defaults equal the lightType 1 values for other apps: 0.5 and 100, then
                // white with 0 and 10, gray 200 with 1 and 6, black with 0 and 0, then 1 and 0.
                if (GlobalSettingsUtils.getGlobalInt(context, "ambient_debug_key", 0) == 1) {
                    AppLogger.logInfo("VibrancyUtils", "setVibrancyEffect debug mode");
                    ViewMaterialReflector.invokeInstanceMethod(view, "setMaterialCustomized",
                            GlobalSettingsUtils.getGlobalFloat(context,"ambient_debug_vibrance_blur_radius_key", 0.5f),
                            GlobalSettingsUtils.getGlobalFloat(context,"ambient_debug_vibrance_saturation_key", 100f),

                            Color.rgb(GlobalSettingsUtils.getGlobalInt(context,"ambient_debug_vibrance_mask1_r_key", 255),
                                GlobalSettingsUtils.getGlobalInt(context,"ambient_debug_vibrance_mask1_g_key", 255),
                                GlobalSettingsUtils.getGlobalInt(context,"ambient_debug_vibrance_mask1_b_key",255)),
                            GlobalSettingsUtils.getGlobalFloat(context,"ambient_debug_vibrance_opacity1_key",0),
                            GlobalSettingsUtils.getGlobalInt(context,"ambient_debug_vibrance_fusion1_key", 10),

                            Color.rgb(GlobalSettingsUtils.getGlobalInt(context,"ambient_debug_vibrance_mask2_r_key", 200),
                                GlobalSettingsUtils.getGlobalInt(context,"ambient_debug_vibrance_mask2_g_key", 200),
                                GlobalSettingsUtils.getGlobalInt(context,"ambient_debug_vibrance_mask2_b_key", 200)),
                            GlobalSettingsUtils.getGlobalFloat(context,"ambient_debug_vibrance_opacity2_key", 1),
                            GlobalSettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_fusion2_key",6),

                            Color.rgb(GlobalSettingsUtils.getGlobalInt(context,"ambient_debug_vibrance_mask3_r_key", 0),
                                GlobalSettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_mask3_g_key",0),
                                GlobalSettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_mask3_b_key",0)),
                            GlobalSettingsUtils.getGlobalFloat(context, "ambient_debug_vibrance_opacity3_key",0),
                            GlobalSettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_fusion3_key",0),

                            GlobalSettingsUtils.getGlobalFloat(context, "ambient_debug_vibrance_opacity_final_key", 1),
                            GlobalSettingsUtils.getGlobalInt(context, "ambient_debug_vibrance_fusion_final_key",0),
                            materialType);
                } else if (lightType == 1) {
                    // Only these two packages choose values by separator style: style 21 passes
                    // 0.2, 20 and a second mask of gray 50, while style 11 and every other value
                    // pass the same 0.5, 50 and gray 120.
                    if (context != null && ("com.android.systemui".equals(context.getApplicationInfo().packageName) ||
                            "com.vivo.systemuiplugin".equals(context.getApplicationInfo().packageName))) {
                        if (seperatLineStyleType == 11) {
                            ViewMaterialReflector.invokeInstanceMethod(view, "setMaterialCustomized", 0.5f, 50f,
                                    Color.rgb(255, 255, 255), 0.0f, 10,
                                    Color.rgb(120, 120, 120), 1.0f, 6,
                                    Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, materialType);
                        } else if (seperatLineStyleType == 21) {
                            ViewMaterialReflector.invokeInstanceMethod(view, "setMaterialCustomized", 0.2f, 20f,
                                    Color.rgb(255, 255, 255), 0.0f, 10,
                                    Color.rgb(50, 50, 50), 1.0f, 6,
                                    Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, materialType);
                        } else {
                            ViewMaterialReflector.invokeInstanceMethod(view, "setMaterialCustomized", 0.5f, 50f,
                                    Color.rgb(255, 255, 255), 0.0f, 10,
                                    Color.rgb(120, 120, 120), 1.0f, 6,
                                    Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, materialType);
                        }
                    } else {
                        // Other apps, and a null context, get 0.5 and 100 with gray 200 as the
                        // second mask color.
                        ViewMaterialReflector.invokeInstanceMethod(view, "setMaterialCustomized", 0.5f, 100f,
                                Color.rgb(255, 255, 255), 0.0f, 10,
                                Color.rgb(200, 200, 200), 1.0f, 6,
                                Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, materialType);
                    }
                } else if (lightType == 2) {
                    // Light types 2 and 3 ignore package and style; they differ only in the second
                    // value (100 against 90) and the second mask color (white against gray 150).
                    ViewMaterialReflector.invokeInstanceMethod(view, "setMaterialCustomized", 0.2f, 100f, Color.rgb(255, 255, 255), 0f, 10,
                            Color.rgb(255, 255, 255), 1f, 6, Color.rgb(0, 0, 0), 0f, 0, 1f, 0, materialType);
                } else if (lightType == 3) {
                    ViewMaterialReflector.invokeInstanceMethod(view, "setMaterialCustomized", 0.2f, 90f, Color.rgb(255, 255, 255), 0f, 10,
                            Color.rgb(150, 150, 150), 1f, 6, Color.rgb(0, 0, 0), 0f, 0, 1f, 0, materialType);
                }

            // Reached for every lightType, including 0 and unknown values that set no customized
            // material, as long as nothing above threw.
            ViewMaterialReflector.invokeInstanceMethod(view, "setVibrancyEffectOptLevel", 4, materialType);
            AppLogger.logInfo("VibrancyUtils", "setVibrancyEffect and setVibrancyEffectOptLevel success viewId = " + view.getId() +
                    "; contentType = " + effectType +
                    "; materialPositionType = " + materialType +
                    "; lightType = " + lightType);
        } catch (Exception e) {
            // Catches an Exception from any of the calls above, so none of them reaches the
            // caller; the steps after the failing one are skipped.
            AppLogger.logError("VibrancyUtils", "setVibrancyEffectOptLevel error = " + e);
        }
    }



    /**
     * 将灯光类型映射为材质灯光等级
     * @param lightType 灯光类型
     * @return 未知类型返回 0
     */
    public static int mapLightType(int lightType) {
        // For example lightType 2 maps to 1 and 3 maps to 4, so the mapped values do not follow
        // the input order.
        switch (lightType) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 1;
            case 3:
                return 4;
            default:
                return 0;
        }
    }
}
