/*
 * Wraps one SharedPreferences file named after the package plus "_preferences", opened in private
 * mode and reached through a single eager instance. Every read falls back to its default, and
 * every write or remove does nothing, while BaseLib has no context yet. Writes go through apply,
 * so they are visible in memory at once and reach disk later.
 */
package app.common.lib.base.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.ic.BaseLib;

/**
 * The app's own preferences store (the default shared preferences of the app), used for account
 * caches and settings.
 */
public final class VThemeModeUtils {

    /**
     * Created at class load; the object keeps no state of its own, so one shared instance serves
     * every caller.
     */
    private static final VThemeModeUtils INSTANCE = new VThemeModeUtils();

    private VThemeModeUtils() {
    }

    public static VThemeModeUtils getInstance() {
        return INSTANCE;
    }

    /** The store, or null before the app has a context. */
    public SharedPreferences getSharedPreferences() {
        // The context is fetched on every call rather than cached, so the store becomes usable as
        // soon as BaseLib has a context.
        Context context = BaseLib.getContext();
        return context == null ? null
                : context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences preferences = getSharedPreferences();
        return preferences == null ? defaultValue : preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            // apply returns at once; a getInt right after already sees the new value.
            preferences.edit().putInt(key, value).apply();
        }
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences preferences = getSharedPreferences();
        // With a null default, a missing key or a missing context both give null.
        return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public void remove(String key) {
        SharedPreferences preferences = getSharedPreferences();
        // Removing a key that is not stored leaves the file as it is.
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
    }
}
