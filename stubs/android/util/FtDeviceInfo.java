/*
 * Stand-in for the vendor framework's device info android.util.FtDeviceInfo (part of the phone's
 * framework, not of Android): the device type ("phone", "flip", "foldable", "tablet") is the system
 * property "ro.vivo.device.type" the framework reports it under; "phone" when unset.
 */
package android.util;

import android.os.SystemProperties;

public final class FtDeviceInfo {

    private FtDeviceInfo() {
    }

    public static String getDeviceType() {
        return SystemProperties.get("ro.vivo.device.type", "phone");
    }
}
