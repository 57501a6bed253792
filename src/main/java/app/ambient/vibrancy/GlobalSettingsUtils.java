/*
 * Reads a float or int from Settings.Global through the context's content resolver, returning the
 * given default when the context is null or when the platform call finds no value.
 */
package app.ambient.vibrancy;

import android.content.Context;
import android.provider.Settings;

public class GlobalSettingsUtils {

    public static float getGlobalFloat(Context context, String key, float defaultValue) {
        if (context != null)
            return Settings.Global.getFloat(context.getContentResolver(), key, defaultValue);
        return defaultValue;
    }

    public static int getGlobalInt(Context context, String key, int defaultValue) {
        if (context != null)
            return Settings.Global.getInt(context.getContentResolver(), key, defaultValue);
        return defaultValue;
    }

}
