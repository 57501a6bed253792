/*
 * Stand-in for the vendor framework's build info android.os.FtBuild (part of the phone's framework, not
 * of Android): the ROM and OS versions and the overseas flag come from system properties.
 */
package android.os;

public final class FtBuild {

    private FtBuild() {
    }

    /** The ROM version ("ro.vivo.rom.version", e.g. "15.0"); 15.0 when unset or unreadable. */
    public static float getRomVersion() {
        try {
            return Float.parseFloat(SystemProperties.get("ro.vivo.rom.version", "15.0"));
        } catch (NumberFormatException e) {
            return 15.0f;
        }
    }

    /** The OS version name ("ro.vivo.os.version"). */
    public static String getOsVersion() {
        return SystemProperties.get("ro.vivo.os.version", "15.0");
    }

    public static boolean isOverSeas() {
        return "yes".equals(SystemProperties.get("ro.vivo.product.overseas", "no"));
    }
}
