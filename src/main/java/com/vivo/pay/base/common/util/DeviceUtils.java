package com.vivo.pay.base.common.util;

/**
 * Checks of the device's system software.
 */
public class DeviceUtils {

    /**
     * Whether the ROM is version 3.0 or later (its notifications use the ROM 3 small icon).
     */
    public static boolean isRomVersionAtLeast3() {
        return RomUtils.getRomVersion() >= 3.0f;
    }
}
