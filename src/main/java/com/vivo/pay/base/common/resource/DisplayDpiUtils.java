package com.vivo.pay.base.common.resource;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Keeps a screen at the device's stable density, so a display-size change in the system settings
 * does not rescale it.
 */
public class DisplayDpiUtils {

    /**
     * @param context the activity whose resources get the stable density
     * @param displayId the display the activity is shown on (0 is the default display)
     * @param disable true to ignore the user's display-size setting
     */
    public static void disableDisplayDpiChange(Context context, int displayId, boolean disable) {
        if (!disable || context == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // DENSITY_DEVICE_STABLE is the density the device ships with, independent of the
        // display-size setting. A value of 0 or less means it is unknown, and the configuration is
        // then left as it is.
        int stable = DisplayMetrics.DENSITY_DEVICE_STABLE;
        if (stable > 0 && config.densityDpi != stable) {
            config.densityDpi = stable;
            // Pushes the new densityDpi into the display metrics, which dp-to-pixel conversion
            // reads.
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
