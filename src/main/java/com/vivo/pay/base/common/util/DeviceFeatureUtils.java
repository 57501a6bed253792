package com.vivo.pay.base.common.util;

import android.util.FtFeature;

/**
 * Features of the device's system software.
 */
public class DeviceFeatureUtils {

    /**
     * Whether the system has a task bar that apps can show.
     */
    public static boolean isTaskBarSupported() {
        // The feature is looked up by name on every call, and nothing is cached here.
        return FtFeature.isFeatureSupport("vivo.software.taskbar");
    }
}
