/*
 * Chooses a Typeface for a font weight and text size according to which system font is active.
 * getTypefaceForView converts the view's text size to dp, clamps it to 10..22 and passes it to
 * getTypefaceByWeight. If the system font link points at the fallback font that isBbkFontInUse
 * checks for, getTypefaceByWeight builds a variable font with wght and opsz axes. Otherwise it
 * uses the old default font path stored in global settings with a mapped wght value, or falls back
 * to bold. getTypeface caches every built Typeface in a concurrent map shared by all callers,
 * keyed by path plus variation string.
 */
package com.vivo.pay.base.common.util;

import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.ic.BaseLib;

import app.device.DensityUtils;
import app.device.ui.common.util.FontConstants;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class FontUtils {
    //Typeface缓存，key为字体路径加variation字符串
    private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    //系统字体文件路径，安卓11以上位于/data/vfonts，否则位于/data/fonts
    public static  final String fontPath = Build.VERSION.SDK_INT > 30 ?
                                           "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";//系统字体名称 VivoFont.ttf
    //vivo旧默认字体路径
    private static final String SETTING_PATH_OLD_DEF_FONT_TYPE = "cur_old_def_font_type";
    //旧默认字体路径名称
    private static final String SETTING_PATH_OLD_DEF_FONT_PATH = "old_def_font_path";
    //字重到可变字体wght值（除以10）的对应关系
    public static final HashMap<Integer, Integer> weightMap = new HashMap<>();

    static {
        // Weights 100 and 200 share a value. Weights that are not listed, such as 0 or 900, are
        // not in the map, and getTypefaceByWeight falls back to 50 for them. The stored value is
        // multiplied by 10 later, so weight 700 maps to 80, which becomes 'wght' 800.
        weightMap.put(100,30);
        weightMap.put(200,30);
        weightMap.put(300,40);
        weightMap.put(400,50);
        weightMap.put(500,60);
        weightMap.put(600,70);
        weightMap.put(700,80);
        weightMap.put(800,90);
    }

    /**
     * 获取旧默认字体路径
     *
     * @return String 旧默认字体路径，未设置时为空字符串
     */
    private static String getOldDefaultFontPath() {
        String fontPath = "";
        try {
            // The path is read only when the type setting equals 1. A missing type setting throws
            // SettingNotFoundException, which leaves the path empty. getString can also return
            // null, which is why the caller checks with TextUtils.isEmpty.
            if (1 == Settings.Global.getInt(BaseLib.getContext().getContentResolver(), SETTING_PATH_OLD_DEF_FONT_TYPE)) {
                fontPath = Settings.Global.getString(BaseLib.getContext().getContentResolver(), SETTING_PATH_OLD_DEF_FONT_PATH);
            }
        } catch (Settings.SettingNotFoundException e) {
        }
        return fontPath;
    }

    /**
     * 获取不同版本的Typeface
     *
     * @param fontPath       字体文件路径
     * @param fontVariations 字体variationSetting字符串
     */
    public static Typeface getTypeface(String fontPath, String fontVariations) {
        // The cache key is the plain concatenation of path and variations, so the same file with
        // different axes is cached separately.
        String resKey = fontPath + fontVariations;
        if (typefaceCache.containsKey(resKey)) {
            return typefaceCache.get(resKey);
        } else {
            try {
                Typeface typeface;
                // Typeface.Builder and variation settings exist only from API 26 on. Below that,
                // createFromFile ignores the variations, but the cache key still includes them.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (!fontVariations.isEmpty())
                        typeface =  new Typeface.Builder(fontPath).setFontVariationSettings(fontVariations).build();
                    else
                        typeface =  new  Typeface.Builder(fontPath).build();
                } else {
                    typeface = Typeface.createFromFile(fontPath);
                }
                // Only successful builds are cached. A failure returns null and is retried on the
                // next call.
                typefaceCache.put(resKey, typeface);
                return typeface;
            } catch (Exception ex) {
                LogUtil2.d("FontCache", "getTypeface exception: " + ex.getMessage());
                return null;
            }
        }
    }

    /**
     * 获取不同权重与字号的typeface
     *
     * @param weight  字重
     * @param txtSize 字号
     * @return Typeface 对应的Typeface实例
     */
    private static Typeface getTypefaceByWeight(int weight, int txtSize) {
        String fontPath = "";
        boolean isRealBbkOrRemoved = isBbkFontInUse();
        //设置了bbk字体或者去除模式
        if (isRealBbkOrRemoved) {
            // A weight of 0 or a non-positive size selects the plain font file with no axes.
            // Otherwise the variable font is used: weight 500 at size 16 becomes "'wght'
            // 500,'opsz' 16".
            fontPath = weight == 0 || txtSize <= 0 ? "system/fonts/HYLiLiangHeiJ.ttf" : "system/fonts/DroidSansFallbackMonster.ttf";
            return getTypeface(fontPath, weight == 0 || txtSize <= 0 ? "" : "'wght' "+ weight+",'opsz' "+txtSize);
        } else {
            //设置旧默认字体的情况，获取原始版本路径
            fontPath = getOldDefaultFontPath();
            if (!TextUtils.isEmpty(fontPath)) {
                // Unmapped weights fall back to 50, giving 'wght' 500. Weight 300 maps to 40,
                // giving 'wght' 400.
                Integer realWeight = weightMap.get(weight)==null ? 50 : weightMap.get(weight);
                //旧版本字重最大900
                return getTypeface(fontPath, "'wght' "+realWeight*10+",'wdth'"+FontConstants.DEFAULT_WDTH);
            } else {
                // When neither font source applies, the weight is ignored and the platform bold
                // face is returned.
                return Typeface.DEFAULT_BOLD;
            }
        }
    }

    public static Typeface getTypefaceForView(int weight, TextView tv) {
        // The initial 22 is overwritten on both branches. A null view means 16 dp is used.
        int txtPxSize = 22;
        if(null != tv)
            txtPxSize = DensityUtils.pxToDp(tv.getContext(), tv.getTextSize());
        else
            txtPxSize = 16;

        // Clamps the size to 10..22 dp, the range passed as the opsz axis. A 30 dp text becomes
        // 22, and 8 dp becomes 10.
        if(txtPxSize < 10) txtPxSize = 10;
        if(txtPxSize > 22) txtPxSize = 22;
        return getTypefaceByWeight(weight, txtPxSize);
    }

    /**
     * 判断当前系统字体是否是默认字体
     *
     * @return true/false
     */
    public static boolean isBbkFontInUse() {
        boolean ret = false;
        String curFontPath = "";
        try {
            // readlink returns the target of the symlink at fontPath. If the path is missing or is
            // not a link, ErrnoException leaves the target empty and the result is false.
            curFontPath = Os.readlink(fontPath);
        } catch (ErrnoException e) {
            LogUtil2.d("FontCache", "verifyDefaultFont transform err");
        }

        if (!TextUtils.isEmpty(curFontPath)) {
            // The match is a substring test on the link target path, not an exact file name.
            if (curFontPath.contains("DroidSansFallbackBBK")) {
                ret = true;
            }
        }

        if (!ret) {
            LogUtil2.d("FontCache", "verifyDefaultFont false fontPath=" + curFontPath);
        }
        return ret;
    }
}
