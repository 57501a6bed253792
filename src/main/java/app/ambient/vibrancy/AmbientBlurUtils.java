package app.ambient.vibrancy;

import app.render.util.AppLogger;

import android.content.Context;
import android.provider.Settings;
import android.util.FtFeature;

public class AmbientBlurUtils {


    /**
     * 判断是否开启实时模糊
     * @param context 为 null 时返回 false
     * @return true：开启了实时模糊
     */
    public static boolean isRealtimeBlurEnabled(Context context) {
        if (context == null) return false;

        // Reads the system setting with default 0; only the exact value 1 counts as enabled, so a
        // missing key or any other value gives false.
        int state = Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 0);
        return (state == 1);
    }

    /**
     * 根据 Ft 判断设备是否支持 vibrancy 效果
     * @return true：支持 spacesystem 且 level 为 1
     */
    public static boolean isVibrancySupported() {
        if (FtFeature.isFeatureSupport("vivo.software.spacesystem")) {
            // The level attribute defaults to "1", so a supported feature with no level attribute
            // is treated as supported.
            String level = FtFeature.getFeatureAttribute("vivo.software.spacesystem", "level", "1");
            AppLogger.logInfo("AmbientLightUtils", "isSupportVibrancy: level = " + level);
            return level.equals("1");
        }

        return false;
    }
}
