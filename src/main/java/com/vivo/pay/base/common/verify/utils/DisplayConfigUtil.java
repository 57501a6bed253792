/*
 * Builds Configuration objects that pin density to the default display's initial density and reset
 * or cap font scale. It also applies a provider's configuration to a Context and reads a secure
 * setting to pick a PIN keyboard mode. createDefaultConfiguration and createScaledConfiguration
 * both get density from getInitialDensity, and createScaledConfiguration turns a level into a
 * ratio through getFontScale.
 */
package com.vivo.pay.base.common.verify.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.WindowManagerGlobal;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.FontSizeUtils;

public class DisplayConfigUtil {

    public static Context applyOverrideConfig(Context context, ConfigurationProvider provider) {
        // applyOverrideConfiguration changes the given context in place, so that same object is
        // returned. It only works on a ContextThemeWrapper whose resources have not been read yet.
        try {
            ((ContextThemeWrapper) context).applyOverrideConfiguration(provider.getConfiguration2());
            return context;
        }catch (Exception e){
            LogUtil2.e("SecretUtil", "adaptDisplayChange for applyOverrideConfiguration " + e);
            // After a failed cast or a late call, the argument is left unchanged and a different
            // context is returned. Callers must therefore use the return value. getConfiguration2
            // is called a second time here.
            return context.createConfigurationContext(provider.getConfiguration2());
        }
    }

    /**
     * 返回默认的配置 {@code Configuration}
     * @return  {@code Configuration}
     */
    public static Configuration createDefaultConfiguration() {
        Configuration c = new Configuration();
        // font scale
        if (c.fontScale != 1.0f) {
            c.fontScale = 1.0f;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // density
            int densityDpi = getInitialDensity(Display.DEFAULT_DISPLAY);
            c.densityDpi = densityDpi;
        }
        return c;
    }

    /**
     * @param displayId 屏id
     * @return 比如initDensity为384dpi 则返回值为384
     */
    private static int getInitialDensity(int displayId) {
        try {
            return WindowManagerGlobal.getWindowManagerService()
                    .getInitialDisplayDensity(displayId);
        } catch (RemoteException exc) {
            // Callers get -1 when the window manager call fails.
            return -1;
        }
    }

    /**
     * @param context 上下文 {@code Context}
     * @param fontScaleLevel 字体等级
     * @param isKeepDensity 是否保持初始屏幕密度
     * @return {@code Configuration} 配置
     */
    public static Configuration createScaledConfiguration(Context context, int fontScaleLevel, boolean isKeepDensity) {
        Configuration config = new Configuration();

        // Below API 23 neither density nor font scale is set, so a freshly constructed
        // Configuration is returned.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (isKeepDensity) {
                final int defaultDensity = getInitialDensity(Display.DEFAULT_DISPLAY);
                config.densityDpi = defaultDensity;
            }

            final float newFontScale = getFontScale(fontScaleLevel);
            final float fontScale = context.getApplicationContext().getResources().getConfiguration().fontScale;
            // This only caps the font scale and never raises it. With a system scale of 1.3 and a
            // level ratio of 1.15, the config gets 1.15. With a system scale of 1.0, fontScale is
            // left as constructed.
            if (fontScale > newFontScale) {
                // 系统字体放大超过该等级时，限制为该等级的比例
                config.fontScale = newFontScale;
            }
        }
        return config;
    }

    /**
     * @param fontSize 字体等级，从1开始
     * @return 返回字体尺寸级别对应的放大比例
     */
    public static float getFontScale(int fontSize) {
        float scale = 1.0f;
        final float[] values = FontSizeUtils.getFontScaleLevels();
        // Levels are 1-based: level 1 reads values[0]. Level 0, a negative level, or one past the
        // array length falls back to 1.0.
        if(fontSize >= 1 && values.length >= fontSize ){
            scale = values[fontSize - 1];
        }
        return scale;
    }



    // 密码键盘的工作模式
    public static int getPinKeyboardMode(Context context) {
        // A setting value of 0 gives 6 and a value of 1 gives 4. A missing setting or any other
        // value gives 16, because each check's default fails its own test.
        if(isPinDisabled(context)){
            return 6;
        } else if(isPinEnabled(context)){
            return 4;
        } else {
            return 16;
        }
    }

    // 返回值为true，表示pin键盘可用
    public static boolean isPinEnabled(Context context) {
        // A missing setting defaults to -1, so only an explicit 1 counts as enabled.
        return 1 == Settings.Secure.getInt(
                context.getContentResolver(), "vivo_pin_status", -1);
    }

    // 返回值为true，表示pin键盘不可用
    public static boolean isPinDisabled(Context context) {
        // A missing setting defaults to 1, so only an explicit 0 counts as disabled.
        return 0 == Settings.Secure.getInt(
                context.getContentResolver(), "vivo_pin_status", 1);
    }

    /**
     * 配置提供者
     */
    public interface ConfigurationProvider {
        /**
         * 获取配置
         */
        Configuration getConfiguration2();
    }

}
