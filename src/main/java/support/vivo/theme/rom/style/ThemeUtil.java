/*
 * Lazily picks, once per process, the resource-id provider matching the detected OS version and
 * returns that same instance to every caller. Versions of 3.0 and above, and 2.51, get the newer
 * resource names. A negative version or plain 2.x gets the older set, and 2.5 devices are probed
 * by resource to tell 2.5.1 apart.
 */
package support.vivo.theme.rom.style;

import support.vivo.theme.SupportLog;
import support.vivo.theme.rom.RomVersion;

import android.content.Context;

public class ThemeUtil {
    /**
     * Built with the context of the first caller; context arguments on later calls are ignored.
     */
    private static ThemeResourceIds instance;
    private static byte[] LOCK = new byte[0];

    public static ThemeResourceIds getResourceIds(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                float version = RomVersion.getVersion();
                SupportLog.logInfo("VivoThemeUtil", "system version = " + version);
                // A negative version means the system property was missing, empty or unparsable.
                if (version < 0) {
                    SupportLog.logWarning("VivoThemeUtil", "no vivo phone!!!!!");
                    instance = new ThemeUtilForRom25(context);
                } else if (RomVersion.isRom30OrAbove()) {
                    SupportLog.logInfo("VivoThemeUtil", "new ThemeUtilForRom30Above()");
                    instance = new ThemeUtilForRom30Above(context);
                } else if (RomVersion.isRom251()) {
                    SupportLog.logInfo("VivoThemeUtil", "ROM2.5.1, new ThemeUtilForRom251()");
                    instance = new ThemeUtilForRom251(context);
                } else {
                    // 2.5版本，判断是否为2.5.1版本
                    // 如果是2.5.1版本，将版本号设为2.51
                    int id1 = context.getResources().getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null);
                    int id2 = context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);
                    boolean isRom251 = (id1 <= 0 && id2 > 0);
                    if (isRom251) {
                        // Caching 2.51 makes later RomVersion.isRom251 and getVersion calls agree
                        // with this probe.
                        RomVersion.setCachedVersion(2.51f);
                        instance = new ThemeUtilForRom251(context);
                        SupportLog.logInfo("VivoThemeUtil", "2.5 resource not found, new ThemeUtilForRom251()");
                    } else {
                        instance = new ThemeUtilForRom25(context);
                        SupportLog.logInfo("VivoThemeUtil", "new ThemeUtilForRom25()");
                    }
                }
            }
        }
        return instance;
    }
}
