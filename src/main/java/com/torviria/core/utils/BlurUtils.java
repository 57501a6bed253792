/*
 * Applies platform blur materials to Android views by calling hidden View and Configuration
 * methods through reflection, and reports each outcome to an optional BlurStateListener. Blur
 * requests enter through setBlurEffect, setBlurEffectNoContext or setBlurEffectInternal. A config
 * with material enabled is routed to setBlurEffectCustomized. Every other request passes a gate
 * built from global switches, a feature probe, the system mode, the device brand and a view tag.
 * It then resolves a material id from light or night lookup tables, and finally applies optional
 * extras such as corner radii, alpha and region. Static state is shared by all calls: global
 * switches, lazily built tables, a memoized feature probe and Method handles cached on first use.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.provider.Settings;
import android.view.View;

import app.animation.resource.ResIdsView;
import com.torviria.core.blur.BlurConfig;
import com.torviria.core.blur.BlurStateListener;
import com.torviria.core.blur.BlurValueProvider;
import com.torviria.core.blur.CornerRadii;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 模糊工具类
 */
public class BlurUtils {
    /**
     * Defaults to true, so window blur passes its switch in the setBlurEffectInternal gate until
     * setGlobalWindowBlurEnabled(false) is called.
     */
    private static boolean globalWindowBlurEnabled = true;
    /**
     * Checked first in isGlobalBlurEnabled, so turning it off short-circuits the reflective
     * feature and system-mode probes.
     */
    private static boolean globalBlurEnabled = true;
    /**
     * Defaults to false, so every non-window request to setBlurEffectInternal takes the clearing
     * branch until setGlobalViewBlurEnabled(true) is called.
     */
    private static boolean globalViewBlurEnabled;
    /**
     * When true, both mode lookups choose the night table for every materialNightMode except 2.
     */
    private static boolean fixedModeEnabled;
    /**
     * This and the other Method fields are resolved once, from the class of the first view or
     * configuration passed in, and are then reused for every later call, whatever the class of the
     * object.
     */
    private static Method materialMethod;

    private static final String MODULE_TAG = "VBlurUtils";
    private static Method cornerRadiusMethod4;
    private static Method g2StyleMethod;
    private static Method cornerRadiusMethod;

    static {
        DensityUtils.dpToPxSystem(16f);
    }

    private static Method featureSupportMethod;
    private static Method clearMaterialMethod;
    private static Method materialAlphaMethod;
    private static Method grayClearMethod;
    /**
     * Lookup tables built lazily by the init methods on first use and never rebuilt afterwards.
     */
    private static Map<Integer, Integer> lightMaterialMap;
    private static Map<Integer, Integer> nightMaterialMap;
    /**
     * Clear-type tables hold an entry only for background level 19, so every other level resolves
     * to -1.
     */
    private static Map<Integer, Integer> lightClearTypeMap;
    private static Map<Integer, Integer> nightClearTypeMap;
    private static Method customizedMethod;
    private static Method featureAttributeMethod;
    private static Method customizedMethodV3;
    /**
     * When true, isNightMode reads an integer system setting instead of asking VThemeIconUtils.
     */
    private static boolean judgeNightModeBySettings;
    /**
     * Consulted after the explicit mode in both lookup chains. A value of 1 selects night unless
     * the mode is 2, 2 selects day, and -1 inverts the system night state.
     */
    private static int spaceSystemMode;
    private static Method spaceSystemModeMethod;
    /**
     * Together with featureSupported, this memoizes isSpaceFeatureSupported for the lifetime of
     * the process.
     */
    private static boolean featureChecked;
    private static boolean featureSupported;
    /**
     * Stays 0 until the probe finds the feature and parses its version. setBlurEffectCustomized
     * compares it with 2 to choose between the 13-argument and 10-argument setMaterialCustomized
     * signatures.
     */
    private static int spaceFeatureVersion;

    /**
     * 获取view的模糊材质
     *
     * @param view              目标view
     * @param type              用于查询材质的模式
     * @param materialNightMode 加载模糊材质的模式
     * @return 材质，-1表示无对应材质
     */
    private static int getMaterialForView(View view, int type, int materialNightMode) {
        // Passes a null context, so getMaterialByMode falls back to view.getContext().
        // setBlurEffectInternal uses this when a config supplies its own blur type in place of the
        // type argument.
        return getMaterialByMode(null, view, type, materialNightMode);
    }

    /**
     * 清除view当前模糊材质
     */
    public static void clearBlurMaterial(View view) {
        // A null view returns without logging or notifying any listener.
        if (view == null) {
            return;
        }

        // Resolved from the first view's class; later views reuse this handle.
        if (clearMaterialMethod == null) {
            clearMaterialMethod = ReflectionUtils.getMethod(view, "clearMaterial", new Class[0]);
        }
        try {
            // Any exception from the reflective call is caught and only logged, so clearing never
            // throws to callers.
            clearMaterialMethod.invoke(view);
            if (OriginLog.debugEnabled) {
                OriginLog.debugWithTag(MODULE_TAG, "clearMaterial success");
            }
        } catch (Exception e) {
            OriginLog.debugWithTag(MODULE_TAG, "clearMaterial error:" + e.getMessage());
        }
    }

    /**
     * 查询clearType
     *
     * @param context         上下文
     * @param isNightMode     是否是夜间模式
     * @param backgroundLevel 背景等级
     * @return clearType，-1表示无对应值
     */
    private static int queryClearType(Context context, boolean isNightMode, int backgroundLevel) {
        // -1 is returned whenever the requested level has no entry in the selected table.
        int clearType = -1;
        // Both tables are initialized on every call; after the first call each init is a no-op.
        initLightClearTypeMap();
        initNightClearTypeMap();

        // Example: level 19 gives 2 in night mode and 1 in day mode, while level 5 gives -1 either
        // way.
        if (isNightMode) {
            if (nightClearTypeMap.get(backgroundLevel) != null) {
                clearType = nightClearTypeMap.get(backgroundLevel);
            }
        } else {
            if (lightClearTypeMap.get(backgroundLevel) != null) {
                clearType = lightClearTypeMap.get(backgroundLevel);
            }
        }

        return clearType;
    }

    /**
     * 根据设置的模式自动获取对应映射后的clearType
     *
     * @param context
     * @param view
     * @param type
     * @param materialNightMode
     * @return clearType，-1表示无对应值
     */
    private static int getClearTypeByMode(Context context, View view, int type, int materialNightMode) {
        // With a null context the view must be non-null, because its context is used.
        Context iContext = context != null ? context : view.getContext();

        // The branch order decides precedence. Mode 1, or fixed mode with any mode but 2, selects
        // night first. Next, spaceSystemMode 1 selects night unless the mode is 2. Then mode 2 or
        // spaceSystemMode 2 selects day, and -1 on either side inverts the system night state. Any
        // other combination follows the system. Example: mode 2 with fixedModeEnabled true skips
        // the first two branches and queries the day table.
        int clearType;

        // 模式1，或开启固定模式且模式不是2：按夜间查询
        if (materialNightMode == 1 || (fixedModeEnabled && materialNightMode != 2)) {
            clearType = queryClearType(iContext, true, type);

        } else if (spaceSystemMode == 1 && materialNightMode != 2) {
            clearType = queryClearType(iContext, true, type);
        } else if (materialNightMode == 2 || spaceSystemMode == 2) {
            // 模式2：按日间查询
            clearType = queryClearType(iContext, false, type);
        } else if (materialNightMode == -1 || spaceSystemMode == -1) {
            // 模式-1：取系统夜间模式的反值
            clearType = queryClearType(iContext, !isNightMode(iContext), type);
        } else {
            // 其余情况跟随系统夜间模式
            clearType = queryClearType(iContext, isNightMode(iContext), type);
        }

        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag(MODULE_TAG, "getClearTypeByMode-view:" + view + ",type:" + type + ",materialNightMode:" + materialNightMode
                    + ",clearType:" + clearType);
        }

        return clearType;
    }

    /**
     * 【弃用】isBlurAllowed 来获取模糊功能是否支持
     * 获取系统的模糊功能是否支持
     *
     * @return true模糊功能支持、false模糊功能不支持
     */
    @Deprecated
    public static boolean isBlurEnabled() {
        // Checks only the feature probe and the global switch; unlike isGlobalBlurEnabled, it
        // ignores the system mode.
        return isSpaceFeatureSupported() && globalBlurEnabled;
    }

    /**
     * 获取View的模糊功能是否支持
     * @return true模糊功能支持、false模糊功能不支持
     */
    public static boolean isGlobalViewBlurEnabled() {return globalViewBlurEnabled;}

    /**
     * 获取系统的模糊功能是否支持
     *
     * @param context 上下文
     * @return true模糊功能支持、false模糊功能不支持
     */
    public static boolean isGlobalBlurEnabled(Context context) {
        // globalBlurEnabled comes first, so no reflection runs when it is off. Otherwise blur
        // requires a feature version of at least 2 and a system mode of exactly 2.
        return globalBlurEnabled && isSpaceBlurSupported(context);
    }

    /**
     * Maps a blur type to a platform material id from the light or night table and returns -1 when
     * the type is absent. Example: type 0 gives 206 in day mode and 256 in night mode, while type
     * 8, negatives and anything above 21 give -1.
     */
    public static int getMaterial(Context context, boolean isNightMode, int type) {
        initLightMaterialMap();
        initNightMaterialMap();

        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag(MODULE_TAG, "getMaterial-isNightMode:" + isNightMode + ",type:" + type);
        }

        int material = -1;
        try {
            // Null-checking with get before unboxing keeps a missing key from throwing on the
            // Integer-to-int conversion.
            if (isNightMode) {
                if (nightMaterialMap.get(type) != null) {
                    material = nightMaterialMap.get(type);
                }
            } else {
                if (lightMaterialMap.get(type) != null) {
                    material = lightMaterialMap.get(type);
                }
            }
        } catch (Exception e) {
            OriginLog.debugWithTag(MODULE_TAG, "getMaterial error");
        }

        return material;
    }

    private static int getMaterialByMode(Context context, View view, int type, int materialNightMode) {
        // With a null context the view must be non-null, because its context is used.
        Context iContext = context != null ? context : view.getContext();

        // The branch precedence is the same as in getClearTypeByMode. Callers arriving through
        // setBlurEffect pass only 1 or 2, so for them the first branch (night) or the third branch
        // (day) always decides, and the system night state is never read.
        int material;

        // 模式1，或开启固定模式且模式不是2：按夜间查询
        if (materialNightMode == 1 || (fixedModeEnabled && materialNightMode != 2)) {
            material = getMaterial(iContext, true, type);

        } else if (spaceSystemMode == 1 && materialNightMode != 2) {
            material = getMaterial(iContext, true, type);
        } else if (materialNightMode == 2 || spaceSystemMode == 2) {
            // 模式2：按日间查询
            material = getMaterial(iContext, false, type);
        } else if (materialNightMode == -1 || spaceSystemMode == -1) {
            // 模式-1：取系统夜间模式的反值
            material = getMaterial(iContext, !isNightMode(iContext), type);
        } else {
            // 其余情况跟随系统夜间模式
            material = getMaterial(iContext, isNightMode(iContext), type);
        }

        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag(MODULE_TAG, "getMaterialByMode-view:" + view + ",type:" + type + ",materialNightMode:" + materialNightMode);
        }

        return material;
    }

    /**
     * Reads the configuration's system mode through a hidden getter. It returns 2 when the context
     * or configuration is null or the reflective call fails, and 2 is the value
     * isSpaceSystemModeOn treats as on.
     */
    public static int getSpaceSystemMode(Context context) {
        if (context == null) {
            OriginLog.debugWithTag(MODULE_TAG, "getSystemBlurSwitchByConfig-context is null");
            return 2;
        }

        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            OriginLog.debugWithTag(MODULE_TAG, "getSystemBlurSwitchByConfig-configuration is null");
            return 2;
        }

        int result;
        try {
            // The getter is resolved from the runtime class of the first configuration seen and
            // cached with access enabled.
            if (spaceSystemModeMethod == null) {
                spaceSystemModeMethod =
                        configuration.getClass().getDeclaredMethod("getSpaceSystemMode");
                spaceSystemModeMethod.setAccessible(true);
            }
            // The cast unboxes the returned Integer; a null or non-integer return throws into the
            // catch below and yields 2.
            result = (int) spaceSystemModeMethod.invoke(configuration);
            if (OriginLog.debugEnabled) {
                OriginLog.debugWithTag(MODULE_TAG, "GetSpaceSystemMode success-value:" + result);
            }
        } catch (Exception e) {
            if (OriginLog.debugEnabled) {
                OriginLog.errorWithTag(MODULE_TAG, "GetSpaceSystemMode error");
            }
            result = 2;
        }

        return result;
    }

    /**
     * Holds a single entry: level 19 maps to 1 for day mode.
     */
    private static void initLightClearTypeMap() {
        if (lightClearTypeMap == null) {
            lightClearTypeMap = new HashMap<>();
            lightClearTypeMap.put(19, 1);
        }
    }

    private static void initNightClearTypeMap() {
        if (nightClearTypeMap == null) {
            nightClearTypeMap = new HashMap<>();
            nightClearTypeMap.put(19, 2);
        }
    }

    /**
     * Key 8 is absent, so type 8 resolves to -1. Types 7 and 20 share 209, and type 21 maps to
     * 254, the same value it has in the night table.
     */
    private static void initLightMaterialMap() {
        if (lightMaterialMap == null) {
            lightMaterialMap = new HashMap<>();
            lightMaterialMap.put(0, 206);
            lightMaterialMap.put(1, 207);
            lightMaterialMap.put(2, 202);
            lightMaterialMap.put(3, 208);
            lightMaterialMap.put(4, 204);
            lightMaterialMap.put(5, 210);
            lightMaterialMap.put(6, 201);
            lightMaterialMap.put(7, 209);
            lightMaterialMap.put(9, 205);
            lightMaterialMap.put(10, 211);
            lightMaterialMap.put(11, 203);
            lightMaterialMap.put(12, 212);
            lightMaterialMap.put(13, 213);
            lightMaterialMap.put(18, 214);
            lightMaterialMap.put(19, 215);
            lightMaterialMap.put(20, 209);
            lightMaterialMap.put(21, 254);

            lightMaterialMap.put(14, 1);
            lightMaterialMap.put(15, 2);
            lightMaterialMap.put(16, 3);
            lightMaterialMap.put(17, 4);
        }
    }

    /**
     * Uses the same key set as the light table, so a type resolves in both modes or in neither.
     */
    private static void initNightMaterialMap() {
        if (nightMaterialMap == null) {
            nightMaterialMap = new HashMap<>();
            nightMaterialMap.put(0, 256);
            nightMaterialMap.put(1, 257);
            nightMaterialMap.put(2, 252);
            nightMaterialMap.put(3, 258);
            nightMaterialMap.put(4, 254);
            nightMaterialMap.put(5, 260);
            nightMaterialMap.put(6, 251);
            nightMaterialMap.put(7, 259);
            nightMaterialMap.put(9, 255);
            nightMaterialMap.put(10, 261);
            nightMaterialMap.put(11, 253);
            nightMaterialMap.put(12, 262);
            nightMaterialMap.put(13, 263);
            nightMaterialMap.put(18, 264);
            nightMaterialMap.put(19, 265);
            nightMaterialMap.put(20, 259);
            nightMaterialMap.put(21, 254);

            nightMaterialMap.put(14, 51);
            nightMaterialMap.put(15, 52);
            nightMaterialMap.put(16, 53);
            nightMaterialMap.put(17, 54);
        }
    }

    /**
     * 判断系统模式是否为夜间模式
     *
     * @param context 上下文
     * @return true为夜间模式
     */
    private static boolean isNightMode(Context context) {
        // Remains false when the lookup throws, so any error is treated as day mode.
        boolean isNightMode = false;
        try {
            OriginLog.debugWithTag(MODULE_TAG, "isNightMode" + "-mJudgeNightModeBySettings=" + judgeNightModeBySettings);
            // A missing setting reads as 0, which counts as day; only the exact value 1 counts as
            // night.
            if (judgeNightModeBySettings) {
                int mode =
                        Settings.System.getInt(context.getContentResolver(), "vivo_nightmode_used", 0);
                isNightMode = mode == 1;
            } else {
                isNightMode = VThemeIconUtils.isNightMode(context);
            }
        } catch (Exception e) {
            OriginLog.errorWithException(MODULE_TAG, "isNightMode error", e);
        }
        return isNightMode;
    }

    /**
     * 获取系统的模糊功能是否支持
     *
     * @return true模糊功能支持、false模糊功能不支持
     */
    public static boolean isBlurAllowed(Context context) {
        // The overseas check returns false before any feature or system-mode probing runs.
        if (ReflectionUtils.isOverseas()) {
            return false;
        }
        return isGlobalBlurEnabled(context);
    }

    /**
     * 太空应用系统特性：
     * 判断是否支持太空应用（版本需不低于2）
     *
     * @return true支持
     */
    @Deprecated
    public static boolean isSpaceFeatureSupported() {
        // featureChecked is set before probing, so a probe that throws is remembered as false and
        // never retried.
        if (featureChecked) {
            return featureSupported;
        } else {
            featureChecked = true;
        }

        try {
            boolean spaceFeatureSupported;
            // If the class is absent, forName throws ClassNotFoundException and the catch records
            // the feature as unsupported.
            final Class<?> FtFeature = Class.forName("android.util.FtFeature");
            if (featureSupportMethod == null) {
                featureSupportMethod =
                        FtFeature.getDeclaredMethod("isFeatureSupport", String.class);
                featureSupportMethod.setAccessible(true);
            }
            // Invoked as a static method, with a null receiver; a null or false result marks the
            // feature unsupported without reading a version.
            final Boolean result = (Boolean) featureSupportMethod.invoke(null,
                    "vivo.software.spacesystem");
            if (result != null && result) {
                if (featureAttributeMethod == null) {
                    featureAttributeMethod =
                            FtFeature.getDeclaredMethod(
                                    "getFeatureAttribute", String.class, String.class, String.class);
                    featureAttributeMethod.setAccessible(true);
                }
                // The attribute string is parsed as an integer, and a non-numeric value throws
                // NumberFormatException into the catch. Example: "3" sets version 3 and supported;
                // "1" sets version 1 and unsupported.
                final String value = (String) featureAttributeMethod
                        .invoke(FtFeature,"vivo.software.spacesystem", "version", "1"
                        );

                spaceFeatureVersion = Integer.parseInt(value);
                spaceFeatureSupported = spaceFeatureVersion >= 2;
            } else {
                spaceFeatureSupported = false;
            }
            featureSupported = spaceFeatureSupported;
        } catch (Exception e) {
            OriginLog.errorWithTag(MODULE_TAG, "isFeatureSupport failed: " + e.toString());
            // Any failure leaves spaceFeatureVersion unchanged and featureSupported false for the
            // rest of the process.
            featureSupported = false;
        }
        return featureSupported;
    }


    /**
     * 判断太空应用系统开关是否开启
     *
     * @return true开启
     */
    public static boolean isSpaceSystemModeOn(Context context) {
        // Only an exact value of 2 counts as on, and that includes every fallback path of
        // getSpaceSystemMode.
        return getSpaceSystemMode(context) == 2;
    }

    /**
     * 判断模糊系统开关是否开启
     *
     * @return true开启
     */
    public static boolean isSpaceBlurSupported(Context context) {
        //判断模糊特性和模糊系统开关
        return isSpaceFeatureSupported() && isSpaceSystemModeOn(context);
    }

    /**
     * @param view                 必填
     * @param type                 必填
     * @param config               可选-模糊的相关参数
     * @param isWindowBlur         必填-是否是窗口模糊
     * @param isViewBlurEnabled    必填-view的模糊开关
     * @param isApplyGlobalTheme   必填-是否应用了全局局主题
     * @param materialNightModeFlag 必填-是否使用独立夜间模式
     * @param hasCustomBackground  必填-是否设置了自定义背景
     * @param blurMode 模糊模式
     */
    public static void setBlurEffect(View view, int type, BlurConfig config, boolean isWindowBlur, boolean isViewBlurEnabled,
                                     boolean isApplyGlobalTheme, boolean materialNightModeFlag, boolean hasCustomBackground,
                                     int blurMode, BlurStateListener listener) {

        // Converts the flag to an explicit mode: true becomes 1, which forces the night tables,
        // and false becomes 2, which forces the day tables.
        int materialNightMode = materialNightModeFlag ? 1 : 2;
        setBlurEffectNoContext(view, type, config, isWindowBlur, isViewBlurEnabled,
                isApplyGlobalTheme, hasCustomBackground, materialNightMode, blurMode, listener);
    }

    /**
     * 设置模糊四个角的圆角
     */
    public static void setBlurCornerRadius(View view, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Unlike setBlurAlpha and setBlurG2Style, this setter does not check the global blur
        // switch.
        if (view == null) {
            return;
        }
        // Cached separately from the single-radius overload, because the two signatures differ.
        if (cornerRadiusMethod4 == null) {
            cornerRadiusMethod4 = ReflectionUtils.findDeclaredMethod(view.getClass(), "setMaterialCornerRadius",
                    new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE});
        }
        // When the view class has no such method, the call is a silent no-op.
        if (cornerRadiusMethod4 != null) {
            try {
                cornerRadiusMethod4.setAccessible(true);
                cornerRadiusMethod4.invoke(view, topLeft, topRight, bottomRight, bottomLeft);
            } catch (Exception e) {
                OriginLog.errorWithTag(MODULE_TAG, "invoke setBlurCornerRadius error " + e.getMessage());
            }
        }
    }

    /**
     * 设置模糊的统一圆角
     */
    public static void setBlurCornerRadius(View view, float radius) {
        if (view == null) {
            return;
        }
        // Resolved once, from the first view's class, with a single float parameter.
        if (cornerRadiusMethod == null) {
            cornerRadiusMethod = ReflectionUtils.findDeclaredMethod(view.getClass(), "setMaterialCornerRadius",
                    new Class[]{Float.TYPE});
        }
        if (cornerRadiusMethod != null) {
            try {
                cornerRadiusMethod.setAccessible(true);
                cornerRadiusMethod.invoke(view, radius);
            } catch (Exception e) {
                OriginLog.errorWithTag(MODULE_TAG, "invoke setBlurCornerRadius error " + e.getMessage());
            }
        }
    }

    /**
     * Runs the table-driven blur path. It notifies the listener false on every early exit and on
     * gate failure, and otherwise reports the result of setMaterial and then applies the config
     * extras.
     */
    public static void setBlurEffectInternal(Context context, View view, int type, BlurConfig config, boolean isWindowBlur,
                                             boolean isViewBlurEnabled, boolean isApplyGlobalTheme, boolean hasCustomBackground,
                                             int materialNightMode, int blurMode, BlurStateListener listener) {
        // The overseas rejection applies only to blurMode 1, and a null view is rejected for every
        // mode.
        if (view == null ||
                (blurMode == 1 && ReflectionUtils.isOverseas())) {
            OriginLog.debugWithTag(MODULE_TAG, "view == null");
            notifyCallback(listener, false);
            return;
        }

        // A material-enabled config skips the table path entirely. The delegate runs with blurMode
        // 0, so the overseas check is not repeated, and isWindowBlur and type are ignored.
        if (config != null && config.isMaterialEnabled()) {
            setBlurEffectDefault(view, config, isViewBlurEnabled, isApplyGlobalTheme, hasCustomBackground, listener);
            return;
        }

        Context iContext = context != null ? context : view.getContext();
        // Evaluated once so that the log and the gate see the same value; this call is also what
        // runs the feature probe.
        boolean isGlobalBlurEnabled = isGlobalBlurEnabled(iContext);
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag(MODULE_TAG, "view:" + view + ",globalBlurEnabled:" + isGlobalBlurEnabled
                    + ",sGlobalWindowBlurEnabled:" + globalWindowBlurEnabled + ",sGlobalViewBlurEnabled:" + globalViewBlurEnabled
                    + ",isVivoPhone:" + DeviceTypeUtils.isVivoBrand() + ",isViewBlurEnabled:" + isViewBlurEnabled
                    + ",isApplyGlobalTheme:" + isApplyGlobalTheme + ",hasCustomBackground:" + hasCustomBackground
                    + ",clearMaterialTag:" + StringCheckUtils.objectToBoolean(ViewUtils.getTag(view, ResIdsView.mk_blur_material_flag), false)
                    + ",materialTag:" + ViewUtils.getTag(view, ResIdsView.mk_blur_material_flag)
                    + ",materialNightMode:" + materialNightMode);
        }
        // All conditions must hold. Window blur needs globalWindowBlurEnabled and view blur needs
        // globalViewBlurEnabled. The per-view flags must allow blur, the device brand check must
        // pass, and the view's material tag must not be truthy (a missing tag counts as false).
        if (isGlobalBlurEnabled
                && (!isWindowBlur || globalWindowBlurEnabled)
                && (isWindowBlur || globalViewBlurEnabled)
                && isViewBlurEnabled && !isApplyGlobalTheme && !hasCustomBackground
                && DeviceTypeUtils.isVivoBrand() && !StringCheckUtils.objectToBoolean(ViewUtils.getTag(view, ResIdsView.mk_blur_material_flag), false)) {
            // The material comes from the type argument first; a config blur type other than -1
            // then replaces it.
            int material = getMaterialByMode(iContext, view, type, materialNightMode);
            // The default content type is 0 for window blur and 1 for view blur.
            int contentType = isWindowBlur ? 0 : 1;
            // 使用自定义类型查询材质
            if (config != null && config.getBlurType() != -1) {
                material = getMaterialForView(view, config.getBlurType(), materialNightMode);
            }
            // The -1 check runs before the materialType override below, so an unmapped type fails
            // even when the config names an explicit material. Example: type 8 with materialType
            // 300 reports false, and 300 is never applied.
            if (material == -1) {
                notifyCallback(listener, false);
                return;
            }
            // 如果设置了自定义个参数
            if (config != null && config.getContentType() != -1) {
                OriginLog.debugWithTag(MODULE_TAG, "custom contentType:" + config.getContentType());
                contentType = config.getContentType();
            }

            // An explicit material type replaces the looked-up material; it is applied only after
            // the lookup has succeeded.
            if (config != null && config.getMaterialType() != -1) {
                //自定义material优先级最高
                material = config.getMaterialType();
            }

            if (OriginLog.debugEnabled) {
                OriginLog.debugWithTag(MODULE_TAG, "final material:" + material + ",final contentType:" + contentType);
            }

            // 设置模糊材质
            boolean result = applyMaterial(view, material, contentType);
            if (OriginLog.debugEnabled) {
                OriginLog.debugWithTag(MODULE_TAG, "blur result:" + result);
            }
            // The listener gets the setMaterial result immediately; a false result does not stop
            // the extras below from being applied.
            notifyCallback(listener, result);
            if (config != null && config.isAlphaEnabled()) {
                BlurValueProvider blurTarget = config.getBlurTarget();
                if (blurTarget != null) {
                    blurTarget.getValue();
                }
            }
            // When the config's shadow radius is set, that value is passed as the frame rate;
            // otherwise the rate is 60.
            if (config != null && config.getShadowRadius() != -1) {
                setBlurFps(view, config.getShadowRadius());
            } else {
                setBlurFps(view, 60);
            }
            // 添加定制化API
            if (config != null) {
                // -1 leaves force-update untouched; 0 turns it off and any other value turns it
                // on.
                if (config.getBlendColor() != -1) {
                    setBlurForceUpdateBg(view, config.getBlendColor() != 0);
                }
                if (config.getCornerRadii() != null) {
                    CornerRadii cornerRadii = config.getCornerRadii();
                    setBlurCornerRadius(view, cornerRadii.topLeft, cornerRadii.topRight, cornerRadii.bottomRight, cornerRadii.bottomLeft);
                }
                // Goes through setBlurAlpha, which re-checks isGlobalBlurEnabled with the view's
                // context.
                if (config.getBlurAlpha() != -1) {
                    setBlurAlphaNoContext(view, config.getBlurAlpha());
                }
                // The config's blur offset is passed as the region's corner-radius argument.
                if (config.getBounds() != null) {
                    setBlurRegion(view, config.getBounds(), config.getBlurOffset());
                }
                if (config.getBlurHeight() != -1) {
                    setBlurGroupId(view, config.getBlurHeight());
                }
                if (config.getTintAlpha() != -1) {
                    setBlurDarkenPercent(view, config.getTintAlpha());
                }
                // Auto-clip is changed only when the config marks blur as explicitly set, and it
                // then takes the config's isBlurEnabled value.
                if (config.isExplicitBlurSet()) {
                    setWindowBlurAutoClip(view, config.isBlurEnabled());
                }
                if (config.getContentHeight() != -1) {
                    setBlurMarkerColor(view, config.getContentHeight());
                }
                // Only blur type 19 gets a gray-clear value, resolved with the same mode
                // precedence: 2 for night, 1 for day.
                if (config.getBlurType() == 19) {
                    int clearType = getClearTypeByMode(iContext, view, config.getBlurType(), materialNightMode);
                    if (clearType != -1) {
                        setBlurGrayClear(view, clearType);
                    }
                }
                // Called for every non-null config, so G2 style is explicitly disabled whenever
                // blurLevel is -1.
                setBlurG2Style(view, config.getBlurLevel() != -1);
            }

            // 如果是窗口模糊，需要设置模糊裁剪边界
            if (isWindowBlur && (type == 6 || type == 4)) {
                // Only window blur of type 6 or 4 enables intersect bounds; other types leave the
                // view's setting as it was.
                ReflectionUtils.invokeMethod(view, "setMaterialIntersectBounds", new Class[]{Boolean.TYPE}, new Object[]{true});
            }
        } else {
            OriginLog.debugWithTag(MODULE_TAG,
                    "can not setBlurEffect");
            // When the gate fails, any material already on the view is cleared before the listener
            // hears false.
            clearBlurMaterial(view);
            notifyCallback(listener, false);
        }
    }

    public static void setBlurEffectNoContext(View view, int type, BlurConfig config,
                                              boolean isWindowBlur, boolean isViewBlurEnabled,
                                              boolean isApplyGlobalTheme, boolean hasCustomBackground,
                                              int materialNightMode, int blurMode, BlurStateListener listener) {
        // Passes a null context, so the view's own context is used for every context-based
        // decision.
        setBlurEffectInternal(null, view, type, config, isWindowBlur, isViewBlurEnabled,
                isApplyGlobalTheme, hasCustomBackground, materialNightMode, blurMode, listener);

    }

    public static void setBlurEffectDefault(View view, BlurConfig config, boolean isViewBlurEnabled,
                                            boolean isApplyGlobalTheme, boolean hasCustomBackground, BlurStateListener listener) {
        // Uses blurMode 0, so the overseas rejection never applies on this path.
        setBlurEffectCustomized(view, config, isViewBlurEnabled, isApplyGlobalTheme, hasCustomBackground, 0, listener);
    }

    /**
     * Applies material 0 and then a fully custom parameter set from the config. It skips the
     * window and view switches and the view tag that setBlurEffectInternal checks, but keeps the
     * other gate conditions.
     */
    public static void setBlurEffectCustomized(View view, BlurConfig config, boolean isViewBlurEnabled,
                                               boolean isApplyGlobalTheme, boolean hasCustomBackground, int blurMode, BlurStateListener listener) {
        // Any failed condition clears the current material and reports false; a null config is
        // rejected here as well.
        if (view == null || config == null ||
                (blurMode == 1 && ReflectionUtils.isOverseas()) ||
                !isGlobalBlurEnabled(view.getContext()) || !isViewBlurEnabled || isApplyGlobalTheme
                || hasCustomBackground || !DeviceTypeUtils.isVivoBrand()) {
            OriginLog.debugWithTag(MODULE_TAG, "can not setBlurEffectCustomized");
            clearBlurMaterial(view);
            notifyCallback(listener, false);
            return;
        }
        // The content type defaults to 1 (view) when the config leaves it at -1.
        final int contentType = config.getContentType() != -1 ? config.getContentType() : 1;
        // setMaterial with material 0 must succeed before any customization; on failure the
        // listener hears false and nothing else runs.
        if (!applyMaterial(view, 0, contentType)) {
            notifyCallback(listener, false);
            return;
        }

        OriginLog.debugWithTag(MODULE_TAG, "setBlurEffectCustomized result:" +
                true + ",contentType=" + contentType + ",mSpaceFeatureVersion=" + spaceFeatureVersion);
        // By this point the gate has called isGlobalBlurEnabled with globalBlurEnabled on, so the
        // probe has run and the version is set. Versions above 2 use the 13-parameter signature.
        if (spaceFeatureVersion > 2) {
            if (customizedMethodV3 == null) {
                customizedMethodV3 = ReflectionUtils.findDeclaredMethod(view.getClass(),
                        "setMaterialCustomized",
                        new Class[]{Float.TYPE,  Float.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE,
                                Integer.TYPE, Float.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE});
            }
            // When the method is missing, the call reports false but leaves material 0 applied to
            // the view.
            if (customizedMethodV3 == null) {
                OriginLog.debugWithTag(MODULE_TAG, "Method sMethodSetBlurEffectCustomizedVersion3_0 is null");
                notifyCallback(listener, false);
                return;
            }
            customizedMethodV3.setAccessible(true);
        } else {
            if (customizedMethod == null) {
                customizedMethod = ReflectionUtils.findDeclaredMethod(view.getClass(),
                        "setMaterialCustomized",
                        new Class[]{Float.TYPE,  Float.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Float.TYPE,
                                Integer.TYPE});
            }

            // Same fallback as above for the 10-parameter signature used at version 2 or below.
            if (customizedMethod == null) {
                OriginLog.debugWithTag(MODULE_TAG, "Method setBlurEffectCustomized is null");
                notifyCallback(listener, false);
                return;
            }

            customizedMethod.setAccessible(true);
        }

        try {
            if (spaceFeatureVersion > 2) {
                // Argument order must match the hidden signature. The 13-parameter form inserts
                // border width, tint ratio and shadow color among the 10-parameter arguments.
                customizedMethodV3.invoke(view, config.getBlurRadius(), config.getBlurProgress(), config.getBackgroundColor(),
                        config.getCornerRadius(), config.getStrokeWidth(), config.getStrokeColor(), config.getShadowAlpha(),
                        config.getBorderColor(), config.getBorderWidth(),config.getTintRatio(),config.getShadowColor(), config.getBlurSaturation(), config.getTintColor());
            } else {
                customizedMethod.invoke(view, config.getBlurRadius(), config.getBlurProgress(), config.getBackgroundColor(),
                        config.getCornerRadius(), config.getStrokeWidth(), config.getStrokeColor(), config.getShadowAlpha(),
                        config.getBorderColor(), config.getBlurSaturation(), config.getTintColor());
            }

            OriginLog.debugWithTag(MODULE_TAG, "setBlurEffectCustomized success");
            // Force-update is reset to false after a successful call; a config blend color below
            // can turn it back on.
            setBlurForceUpdateBg(view, false);
            notifyCallback(listener, true);
        } catch (Exception e) {
            // A failed invoke reports false, but execution continues, so the extras below are
            // still applied.
            OriginLog.errorWithTag(MODULE_TAG, "invoke setMaterial error " + e.getMessage());
            notifyCallback(listener, false);
        }

        if (config.isAlphaEnabled()) {
            BlurValueProvider blurTarget = config.getBlurTarget();
            if (blurTarget != null) {
                blurTarget.getValue();
            }
        }
        // On this path the config's shape type is used directly as the gray-clear type, with no
        // table lookup.
        if (config.isFallbackEnabled() && config.getShapeType() != -1) {
            setBlurGrayClear(view, config.getShapeType());
        }
        if (config.getBlendColor() != -1) {
            setBlurForceUpdateBg(view, config.getBlendColor() != 0);
        }
        if (config.getCornerRadii() != null) {
            CornerRadii cornerRadii = config.getCornerRadii();
            setBlurCornerRadius(view, cornerRadii.topLeft, cornerRadii.topRight, cornerRadii.bottomRight, cornerRadii.bottomLeft);
        }
        if (config.getBlurAlpha() != -1) {
            setBlurAlphaNoContext(view, config.getBlurAlpha());
        }
        if (config.getBounds() != null) {
            setBlurRegion(view, config.getBounds(), config.getBlurOffset());
        }
        if (config.getBlurHeight() != -1) {
            setBlurGroupId(view, config.getBlurHeight());
        }
        if (config.getTintAlpha() != -1) {
            setBlurDarkenPercent(view, config.getTintAlpha());
        }
        if (config.isExplicitBlurSet()) {
            setWindowBlurAutoClip(view, config.isBlurEnabled());
        }
        if (config.getContentHeight() != -1) {
            setBlurMarkerColor(view, config.getContentHeight());
        }
    }

    /**
     * 设置模糊边界
     * @param view
     * @param bounds
     * @param cornerRadius
     */
    public static void setBlurRegion(View view, RectF bounds, float cornerRadius) {
        // A null view is a no-op; the bounds and radius are passed unchanged to setMaterialRegion.
        if (view == null) {
            return;
        }
        ReflectionUtils.invokeMethod(view, "setMaterialRegion", new Class[]{RectF.class, Float.TYPE}, new Object[]{bounds, cornerRadius});
    }

    public static void setGlobalViewBlurEnabled(boolean enabled) {
        globalViewBlurEnabled = enabled;
    }

    /**
     * Takes effect on the next isGlobalBlurEnabled call; the memoized feature probe is not reset.
     */
    public static void setGlobalBlurEnabled(boolean enabled) {
        globalBlurEnabled = enabled;
    }

    public static void setGlobalWindowBlurEnabled(boolean enabled) {
        globalWindowBlurEnabled = enabled;
    }

    /**
     * Logs the requested type before the null check, so a null view is still logged.
     */
    public static void setBlurGrayClear(View view, int clearType) {
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag(MODULE_TAG, "setGrayClear-clearType:" + clearType);
        }

        if (view == null) {
            return;
        }

        // Resolved once, from the first view's class, and reused afterwards.
        if (grayClearMethod == null) {
            grayClearMethod = ReflectionUtils.getMethod(view, "setGrayClear", new Class[]{Integer.TYPE});
        }
        try {
            // Any exception from the call is logged at debug level and swallowed.
            grayClearMethod.invoke(view, clearType);
            OriginLog.debugWithTag(MODULE_TAG, "sMethodGrayClear success:" + clearType);
        } catch (Exception e) {
            OriginLog.debugWithTag(MODULE_TAG, "sMethodGrayClear fail:" + e.getMessage());
        }
    }

    /**
     * A null listener is allowed; the result is then dropped.
     */
    private static void notifyCallback(BlurStateListener listener, boolean result) {
        if (listener != null) {
            listener.onStateChanged(result);
        }
    }

    public static void setWindowBlurAutoClip(View view, boolean enable) {
        if (view == null) {
            return;
        }
        // Delegates to ReflectionUtils with a single boolean argument; a null view is a no-op.
        ReflectionUtils.invokeMethod(view, "setWindowBlurAutoClipToOutline", new Class[]{Boolean.TYPE}, new Object[]{enable});
    }

    /**
     * Returns true only when the hidden setMaterial exists and returns true. The handle comes from
     * the first view's class, so the view must be non-null on the first call.
     */
    public static boolean applyMaterial(View view, int material, int contentType) {
        if (materialMethod == null) {
            materialMethod = ReflectionUtils.findDeclaredMethod(view.getClass(), "setMaterial", new Class[]{Integer.TYPE, Integer.TYPE});
        }
        if (materialMethod == null) {
            OriginLog.debugWithTag(MODULE_TAG, "Method setBlurEffect is null");
            return false;
        } else {
            boolean result = false;
            try {
                materialMethod.setAccessible(true);
                // The cast unboxes the hidden method's Boolean result; an exception leaves result
                // false.
                result = (boolean) materialMethod.invoke(view, material, contentType);
                OriginLog.debugWithTag(MODULE_TAG, "blur result is " + result);
            } catch (Exception e) {
                OriginLog.errorWithTag(MODULE_TAG, "invoke setMaterial error " + e.getMessage());
            }
            return result;
        }

    }

    /**
     * Logs before the null check, and skips silently when global blur is disabled for the resolved
     * context.
     */
    public static void setBlurAlpha(Context context, View view, float alpha) {
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag(MODULE_TAG, "setMaterialAlpha-alpha:" + alpha);
        }

        if (view == null) {
            return;
        }

        Context iContext = context != null ? context : view.getContext();
        if (!isGlobalBlurEnabled(iContext)) {
            return;
        }

        if (materialAlphaMethod == null) {
            // Resolved once, from the first view's class, and reused for later views.
            materialAlphaMethod = ReflectionUtils.getMethod(view, "setMaterialAlpha", new Class[]{Float.TYPE});
        }
        try {
            // Any exception is logged at debug level and swallowed.
            materialAlphaMethod.invoke(view, alpha);
        } catch (Exception e) {
            OriginLog.debugWithTag(MODULE_TAG, "sMethodSetMaterialAlpha fail:" + e.getMessage());
        }
    }

    public static void setBlurAlphaNoContext(View view, float alpha) {
        // Passes a null context, so setBlurAlpha uses the view's own context for the global check.
        setBlurAlpha(null, view, alpha);
    }

    /**
     * 设置模糊变暗比例
     * @param view
     * @param darkenPercent 变暗比例
     */
    public static void setBlurDarkenPercent(View view, float darkenPercent) {
        if (view == null) {
            return;
        }
        // No global-switch check here; a null view is a no-op.
        ReflectionUtils.invokeMethod(view, "setMaterialDarkenPercent", new Class[]{Float.TYPE}, new Object[]{darkenPercent});
    }

    /**
     * 设置模糊的每秒帧率
     *
     * @param fps
     */
    public static void setBlurFps(View view, int fps) {
        if (view == null) {
            return;
        }
        // setBlurEffectInternal passes 60 by default or the config's shadow-radius value.
        ReflectionUtils.invokeMethod(view, "setMaterialFPS", new Class[]{Integer.TYPE}, new Object[]{fps});
    }

    /**
     * 设置模糊的G2风格是否开启
     *
     * @param enable true开启、false关闭
     */
    public static void setBlurG2Style(View view, boolean enable) {
        // Logs before the null check, so a call with a null view is still logged.
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag(MODULE_TAG, "setMaterialG2Style-enable:" + enable);
        }

        if (view == null) {
            return;
        }

        // Uses the view's own context for the global blur check, with no caller-supplied context.
        Context iContext = view.getContext();
        if (!isGlobalBlurEnabled(iContext)) {
             return;
        }

        if (g2StyleMethod == null) {
            g2StyleMethod = ReflectionUtils.getMethod(view, "enableMaterialG2Style", new Class[]{Boolean.TYPE});
        }
        try {
            // The debug label is set only after the reflective call succeeds.
            g2StyleMethod.invoke(view, enable);
            G2DebugUtils.setDebugLabel(view, enable, "G2");
        } catch (Exception e) {
            OriginLog.errorWithTag(MODULE_TAG, "setMaterialG2Style fail:" + e.getMessage());
        }
    }

    public static void setBlurForceUpdateBg(View view, boolean enable) {
        if (view == null) {
            return;
        }
        // Called from both blur paths: with false after a customized apply, and with the
        // blend-color result when one is configured.
        ReflectionUtils.invokeMethod(view, "setMaterialForceUpdateBg", new Class[]{Boolean.TYPE}, new Object[]{enable});
    }

    /**
     * 设置模糊的同组id
     *
     * @param groupId
     */
    public static void setBlurGroupId(View view, int groupId) {
        if (view == null) {
            return;
        }
        // Both blur paths pass the config's blur height here as the group id.
        ReflectionUtils.invokeMethod(view, "setMaterialGroupID", new Class[]{Integer.TYPE}, new Object[]{groupId});
    }

    /**
     * 设置窗口模糊的marker参数
     * @param view
     * @param markerY
     */
    public static void setBlurMarkerColor(View view, int markerY) {
        if (view == null) {
            return;
        }
        // Both blur paths pass the config's content height here as the marker value.
        ReflectionUtils.invokeMethod(view, "setWindowBlurMarkerColor", new Class[]{Integer.TYPE}, new Object[]{markerY});
    }
}
