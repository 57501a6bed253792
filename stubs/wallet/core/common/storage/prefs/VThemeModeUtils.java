/*
 * Stand-in for the wallet app's shared settings store (outside code, not shipped with this app):
 * the flags the wallet writes for the other system apps, read here from the system settings
 * (Settings.Secure when the caller asks for the secure store, Settings.Global otherwise; 1 = true).
 */
package wallet.core.common.storage.prefs;

import android.content.ContentResolver;
import android.provider.Settings;

import com.vivo.ic.BaseLib;

public final class VThemeModeUtils {

    private static final VThemeModeUtils INSTANCE = new VThemeModeUtils();

    private VThemeModeUtils() {
    }

    public static VThemeModeUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Reads a flag; a missing one gives the default.
     */
    public boolean getBoolean(String key, boolean defaultValue, boolean secure) {
        ContentResolver resolver = BaseLib.getContext().getContentResolver();
        int fallback = defaultValue ? 1 : 0;
        int value = secure ? Settings.Secure.getInt(resolver, key, fallback) : Settings.Global.getInt(resolver, key, fallback);
        return value == 1;
    }
}
