package app.core.base.util;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Light or dark colour plate of the pass-through light, chosen by the system's night mode.
 */
public class PassThroughLightColorPlate {

    /**
     * Whether the system is in night mode, so the dark plate applies.
     */
    public static boolean isDarkMode() {
        // Reads the system configuration, not an activity's, so a night mode set only for the app
        // is not seen here.
        int night = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }
}
