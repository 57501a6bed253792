/*
 * Stand-in for the vendor framework's android.os.FtBuild (ROM and OS build information), which the
 * AOSP/Robolectric host lacks. It reads the same system properties the app itself falls back to
 * (ro.vivo.rom.version as "rom_X.Y", ro.vivo.os.name, ro.vivo.os.version, ro.vivo.product.overseas),
 * so a host stand-in sets them with ShadowSystemProperties.override.
 */
package android.os;

public final class FtBuild {

    private FtBuild() {
    }

    /** The ROM version from "rom_X.Y", or 0 when the property is absent or malformed. */
    public static float getRomVersion() {
        String value = SystemProperties.get("ro.vivo.rom.version", "");
        int start = value.indexOf('_') + 1;
        try {
            return Float.parseFloat(value.substring(start));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** The OS name, "" when unset. */
    public static String getOsName() {
        return SystemProperties.get("ro.vivo.os.name", "");
    }

    /** The OS version string, "0.0" when unset. */
    public static String getOsVersion() {
        return SystemProperties.get("ro.vivo.os.version", "0.0");
    }

    /** True on an overseas product ("yes"). */
    public static boolean isOverSeas() {
        return "yes".equals(SystemProperties.get("ro.vivo.product.overseas", "no"));
    }
}
