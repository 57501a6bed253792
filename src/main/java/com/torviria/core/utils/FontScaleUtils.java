/*
 * Caps text sizes at a chosen font-scale level. The system font scale is mapped to a 1-based level
 * using a table of per-level scale factors. When the current level is above a limit, sizes are
 * recomputed with the limit level's factor. getFontLevels builds the table from a system property
 * or built-in defaults and caches it, and getCurrentFontLevel, getFontScaleForLevel and the size
 * methods all index into it. isFontLimitDevice decides from the display-size setting and device
 * form whether the cap applies, and limitTextViewsFontSize records sizes in view tags so repeated
 * calls do not scale a view twice.
 */
package com.torviria.core.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import app.animation.resource.ResIdsView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FontScaleUtils {

    /**
     * Filled lazily by getFontLevels and never reset, so a later change to the backing system
     * property is not picked up.
     */
    private static float[] fontLevels;

    /**
     * <br> USE : 判断当前字体档位是否达到限制档位
     */
    public static boolean isFontLevelOverLimit(Context context, int limitLevel) {
        boolean isLimitDevice = FontScaleUtils.isFontLimitDevice(context);
        int curFontLevel = FontScaleUtils.getCurrentFontLevel(context);
        // The limit is inclusive: a level equal to limitLevel counts as over.
        return isLimitDevice && curFontLevel >= limitLevel;
    }

    /**
     * <br> USE : 获取系统当前字体档位
     */
    public static int getCurrentFontLevel(Context context) {
        float curFontScale = context.getResources().getConfiguration().fontScale;
        float[] fontLevels = getFontLevels();
        for (int i = 0; i < fontLevels.length; i++) {
            // The level is the first index whose factor is at least the current scale, with 0.001
            // slack for float error. For example, with table {0.8, 0.9, 1.0, 1.12, ...} and scale
            // 1.0, the checks fail at 0.8 and 0.9 and match at index 2, giving level 3.
            if (curFontScale < fontLevels[i] + 0.001f) {
                return i + 1;
            }
        }
        // A scale above every table entry also returns 3, not the last level.
        return 3;
    }

    /**
     * <br> USE : 获取对应级别极限字体缩放系数
     */
    public static float getFontScaleForLevel(Context context, int fontLimit) {
        float[] fontScales = getFontLevels();
        // fontLimit is 1-based, so valid values are 1 to the table length. Any other value gives
        // the neutral 1.0f.
        if (fontLimit > fontScales.length || fontLimit <= 0) {
            if (OriginLog.debugEnabled) {
                OriginLog.errorWithTag("VFontSizeLimitUtils", "getCurrentLimitScale index error");
            }
            return 1.0f;
        }
        return fontScales[fontLimit - 1];
    }


    /**
     * <br> USE : 获取显示大小的设置等级值
     */
    public static int getDensityIndex(Context context) {
        int index;
        try {
            // Reads a secure setting that holds the display-size level. If it is absent, the value
            // is fetched by reflection through Settings.Secure.getIntForUser with user 0, and an
            // unconvertible result becomes -1.
            index = Settings.Secure.getInt(context.getContentResolver(), "vivo_settings_density_index");
        } catch (Settings.SettingNotFoundException e) {
            index = StringCheckUtils.objectToInt(ReflectionUtils.invokeStaticMethod(Settings.Secure.class.getName(), "getIntForUser", new Class[]{ContentResolver.class, String.class, int.class}, new Object[]{context.getContentResolver(), "vivo_settings_density_index", 0}), -1);
        }
        return index;
    }

    /**
     * <br> USE : 如果当前字号超过限制以及字号限制大于0，则返回限制后的字号
     */
    public static float getLimitedFontSize(Context context, float curTextSize, int fontLimit) {
        float realTextSize = 0;
        float mainFontScale;
        int curFontLevel = getCurrentFontLevel(context);
        float[] fontScales = getFontLevels();
        try {
            // A level at or below the limit, or outside the table, gets plain system scaling.
            // Otherwise fontLimit < curFontLevel <= length holds, so fontLimit - 1 is a valid
            // index.
            if (fontLimit <= 0 || curFontLevel <= fontLimit || curFontLevel <= 0 || curFontLevel > fontScales.length) {
                return curTextSize * context.getResources().getConfiguration().fontScale;
            }
            mainFontScale = fontScales[fontLimit - 1];
            // For example, size 14 with limit 3 on the seven-entry default table gives 14 * 1.0 =
            // 14, however large the current scale is.
            realTextSize = curTextSize * mainFontScale;
            OriginLog.debugWithTag("VFontSizeLimitUtils", "getFontSizeIfNeeded：curFontLevel = " + curFontLevel + "; fontLimit=" + fontLimit + ", current size=" + curTextSize + ";limitSize = " + realTextSize);
        } catch (Exception e) {
            OriginLog.errorWithTag("VFontSizeLimitUtils", "getFontSizeIfNeeded error=" + e.getMessage());
            realTextSize = curTextSize;
        }
        return realTextSize;
    }

    /**
     * <br> USE : 获取系统属性
     */
    public static String getSystemProperty(String key) {
        String value;
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", String.class);
            getMethod.setAccessible(true);
            // Returns null when the class or method cannot be reached or the call throws.
            value = (String) getMethod.invoke(null, new Object[]{key});
        } catch (Exception e) {
            value = null;
        }
        return value;
    }

    /**
     * <br> USE : 获取各档位字体缩放系数
     */
    public static float[] getFontLevels() {
        if (fontLevels != null) {
            return fontLevels;
        }
        String limitArr = null;
        try {
            String key = "persist.vivo.font_size_level";
            limitArr = getSystemProperty(key);
            OriginLog.debugWithTag("VFontSizeLimitUtils", "getSysLevel: " + limitArr);
            // The property is a list of floats separated by ;, one per level in order. A malformed
            // entry throws, and the defaults below are used instead.
            if (limitArr != null) {
                String[] array = limitArr.split(";");
                fontLevels = new float[array.length];
                for (int i = 0; i < array.length; i++) {
                    fontLevels[i] = Float.parseFloat(array[i]);
                }
                return fontLevels;
            }
        } catch (Exception e) {
            OriginLog.errorWithTag("VFontSizeLimitUtils", "getSysLevel error=" + e.getMessage());
        }
        // The defaults are five levels overseas, six when the customization property equals EEA,
        // and seven otherwise.
        if (ReflectionUtils.isOverseas()) {
            String customCode = SystemPropertiesUtils.get("ro.product.customize.bbk", "N");
            if (TextUtils.equals(customCode, "EEA")) {
                fontLevels = new float[]{0.85f, 1.0f, 1.15f, 1.3f, 1.54f, 2.0f};
            } else {
                fontLevels = new float[]{0.85f, 1.0f, 1.15f, 1.3f, 1.54f};
            }
        } else {
            fontLevels = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        }
        return fontLevels;
    }

    /**
     * <br> USE : 判断是否是需要应用字号极限的机器
     */
    public static boolean isFontLimitDevice(Context context) {
        int curDensity = getDensityIndex(context);
        boolean isOverseas = ReflectionUtils.isOverseas();
        boolean limitLevel;

        if (isFoldableDevice()) {
            // Threshold on the display-size level: foldables qualify one step lower than other
            // devices, and overseas devices one step lower than domestic ones. A density of -1
            // never qualifies.
            limitLevel = isOverseas ? curDensity >= 2 : curDensity >= 3;
        } else {
            limitLevel = isOverseas ? curDensity >= 3 : curDensity >= 4;
        }
        return limitLevel;
    }
    /**
     * 是否是折叠屏
     */
    private static boolean isFoldableDevice() {
        boolean ret = false;
        try {
            Class<?> c;
            c = Class.forName("android.util.FtDeviceInfo");
            // Queried again on every call, independent of DeviceTypeUtils' cache. Any failure, or
            // a type other than foldable, gives false.
            java.lang.reflect.Method Method_getDeviceType = c.getDeclaredMethod("getDeviceType");
            Method_getDeviceType.setAccessible(true);
            Object objectGetDeviceType = Method_getDeviceType.invoke(null);
            String deviceType = (String) objectGetDeviceType;
            if ("foldable".equals(deviceType)){
                ret = true;
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * <br> USE : 如果当前字号超过限制以及字号限制大于0，则重置字号
     */
    public static float resetFontSize(Context context, float curTextSize, int fontLimit) {
        float mainFontScale;
        float fontScale;
        int curFontLevel = getCurrentFontLevel(context);
        float[] fontScales = getFontLevels();

        // curTextSize is taken as already scaled by the system factor. At or below the limit, the
        // size is returned unchanged.
        if (fontLimit <= 0 || curFontLevel <= fontLimit || curFontLevel <= 0) {
            return curTextSize;
        }
        float realTextSize = curTextSize;
        try {
            // A level past the end of the table leaves the size unchanged. Inside the table,
            // fontLimit < curFontLevel <= length keeps the index valid.
            if (curFontLevel <= fontScales.length) {
                mainFontScale = fontScales[fontLimit - 1];
                fontScale = context.getResources().getConfiguration().fontScale;
                // Divides out the system factor and applies the limit level's factor instead. For
                // example, 28 px at fontScale 1.25 with limit 3 on the seven-entry table gives 28
                // / 1.25 * 1.0 = 22.4 px.
                realTextSize = curTextSize / fontScale * mainFontScale;
                OriginLog.debugWithTag("VFontSizeLimitUtils", "resetFontsizeIfneeded-getTextSize：curFontLevel = " + curFontLevel + "; fontLimit=" + fontLimit + ", current size=" + curTextSize + ";limitSize = " + realTextSize);
            }
        } catch (Exception e) {
            OriginLog.errorWithTag("VFontSizeLimitUtils", "resetFontsizeIfneeded error=" + e.getMessage());
            realTextSize = curTextSize;
        }
        return realTextSize;
    }

    /**
     * <br> USE : 修改TextView的字号大小
     */
    public static boolean limitTextViewFontSize(Context context, TextView targetsView, int fontLimit) {
        if (targetsView != null) {
            // Wrapped in a one-element list so the single-view case shares the tag bookkeeping.
            List<TextView> targetsViewTmps = new ArrayList<TextView>();
            targetsViewTmps.add(targetsView);
            return limitTextViewsFontSize(context, targetsViewTmps, fontLimit);
        } else {
            return false;
        }
    }

    /**
     * <br> USE : 修改TextView集合的字号大小
     */
    public static boolean limitTextViewsFontSize(Context context, List<TextView> targetsViewTmps, int fontLimit) {

        boolean hasMoreLargeFont = false;

        float mainFontScale;
        float fontScale;

        int curFontLevel = getCurrentFontLevel(context);
        float[] fontScales = getFontLevels();
        float adjustFontSize;
        StringBuffer sb = new StringBuffer();
        try {
            fontScale = context.getResources().getConfiguration().fontScale;
            // Unlike resetFontSize, this test is inclusive, so a level equal to the limit still
            // enters the loop. Untagged views are then skipped by the equal-level check below.
            if (fontLimit > 0 && curFontLevel >= fontLimit && curFontLevel > 0 && curFontLevel <= fontScales.length) {
                if (!ArrayUtils.isEmpty(targetsViewTmps)) {// 有要设置字号的TextView
                    {
                        sb.append("【");
                        TextView targetsView = null;
                        for (int i = 0; i < targetsViewTmps.size(); i++) {
                            targetsView = targetsViewTmps.get(i);
                            try {
                                sb.append("textView = " + ResourcesUtils.getViewResourceName(targetsView) + ";");
                                float curTextSize = targetsView.getTextSize();
                                mainFontScale = fontScales[fontLimit - 1];
                                // getTextSize is in pixels and already includes the system scale,
                                // so dividing by fontScale recovers the base size before the
                                // limit's factor is applied.
                                adjustFontSize = curTextSize / fontScale * mainFontScale;

                                int tagFontLimitKey = ResIdsView.VIEW_14;
                                int tagViewFontLimitKey = ResIdsView.VIEW_12;
                                int tagToTextSizeKey = ResIdsView.VIEW_13;

                                // Each view carries three tags: the size before adjustment, the
                                // limit used, and the size that was set. A value of -1 marks a
                                // missing or unreadable tag.
                                float tagCurTextSize = StringCheckUtils.objectToFloat(ViewUtils.getTag(targetsView, tagFontLimitKey), -1f);
                                int tagCurFontLimit = StringCheckUtils.objectToInt(ViewUtils.getTag(targetsView, tagViewFontLimitKey), -1);
                                float tagCurToTextSize = StringCheckUtils.objectToFloat(ViewUtils.getTag(targetsView, tagToTextSizeKey), -1f);

                                sb.append("curTextSize  = " + curTextSize + ";");
                                sb.append("curFontLimit  =【" + fontLimit + "__" + mainFontScale + "】;");
                                sb.append("curTotextSize  = " + adjustFontSize + ";");
                                sb.append("tagCurTextSize  = " + tagCurTextSize + ";");
                                sb.append("tagCurFontLimit  = " + tagCurFontLimit + ";");
                                sb.append("tagCurToTextSize  = " + tagCurToTextSize + ";");

                                String tagAct = "===>do[0];";
                                if (tagCurTextSize > 0 && tagCurToTextSize > 0 && tagCurFontLimit > 0) {
                                    // The view still shows the size set last time under the same
                                    // limit, so it is left as is instead of being scaled again.
                                    if (curTextSize == tagCurToTextSize && tagCurFontLimit == fontLimit) {
                                        // 字号没有动态修改，且字重没有动态修改
                                        tagAct = "===>do[continue];";
                                        sb.append(tagAct);
                                        continue;
                                    } else {
                                        // The size was changed since the last pass, so the current
                                        // size becomes the new base and is scaled from there.
                                        if (tagCurToTextSize != curTextSize && tagCurFontLimit == fontLimit) {
                                            // 字号有动态修改
                                            tagAct = "===>do[2];";
                                        }
                                        // Only the limit changed, so the size is rescaled from the
                                        // stored original rather than from the already adjusted
                                        // size.
                                        if (tagCurToTextSize == curTextSize && tagCurFontLimit != fontLimit) {
                                            // 字号没有动态修改，且字重有动态修改
                                            adjustFontSize = tagCurTextSize / fontScale * mainFontScale;
                                            curTextSize = tagCurTextSize;
                                            tagAct = "===>do[1];";
                                        }
                                    }
                                } else {
                                    // There are no tags yet and the current level equals the
                                    // limit, so the factors match and nothing needs setting.
                                    if (curFontLevel == fontLimit) {// 档位相等，不需要修改
                                        tagAct = "===>do[curFontLevel == curFontLimit];";
                                        sb.append(tagAct);
                                        continue;
                                    }
                                }
                                sb.append(tagAct);
                                ViewUtils.setTagValue(targetsView, tagFontLimitKey, curTextSize);
                                ViewUtils.setTagValue(targetsView, tagViewFontLimitKey, fontLimit);
                                ViewUtils.setTagValue(targetsView, tagToTextSizeKey, adjustFontSize);
                                // The 0 passed here matches TypedValue.COMPLEX_UNIT_PX, the unit
                                // that getTextSize reports in.
                                ViewUtils.setTextSizeCompat(targetsView, 0, adjustFontSize);
                            } catch (Exception e) {
                                // Exceptions are caught per view, so one failing view does not
                                // stop the rest.
                                OriginLog.errorWithTag("VFontSizeLimitUtils", "resetFontsizeIfneeded error=" + e.getMessage());
                            }
                        }
                        sb.append("】");
                    }
                    // Set whenever the level test passes and the list is non-empty, even if every
                    // view was skipped.
                    hasMoreLargeFont = true;
                }
            }
        } catch (Exception exception) {
        } finally {
            // The trace is logged even after an exception.
            OriginLog.debugWithTag("VFontSizeLimitUtils", "resetFontsizeIfneeded-s1: sb = " + sb);
        }
        return hasMoreLargeFont;
    }

}
