/*
 * Stand-in for the vendor framework's device information android.util.FtDeviceInfo (part of the
 * phone's framework, not of Android): the device type ("phone", "flip", "foldable", "tablet") is the
 * system property "ro.vivo.device.type", empty when unset (the callers then take a plain phone).
 */
package android.util;

import android.os.SystemProperties;

public final class FtDeviceInfo {

    private FtDeviceInfo() {
    }

    public static String getDeviceType() {
        return SystemProperties.get("ro.vivo.device.type", "");
    }
}
