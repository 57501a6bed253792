/*
 * Returns the system animator duration scale from global settings on API 17 and up, defaulting to
 * 1 when the setting is unset or the platform is below API 16.
 */
package com.torviria.widget.components.progressindicator;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

public class AnimatorDurationScale {
    private static float defaultScale = 1;

    public float getDurationScale(ContentResolver contentResolver) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1);
        }else if(Build.VERSION.SDK_INT == 16) {
            // API 16 reads the same key from the system settings table instead.
            return Settings.System.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1);
        }
        else{
            return defaultScale;
        }

    }
}
