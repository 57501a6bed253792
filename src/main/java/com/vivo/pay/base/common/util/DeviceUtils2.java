package com.vivo.pay.base.common.util;

import android.content.Context;
import android.content.res.Configuration;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.util.device.DeviceModeUtils;

/**
 * Device form and screen state: flip devices with a small outer screen, pads, night mode.
 */
public class DeviceUtils2 {

    /**
     * Last fold state reported by the device state callback (PropertyUtil.onStateChanged).
     */
    public static int foldState = 0;

    /**
     * 1 while the main (inner) display is in use, 0 while the outer display of a flip device is.
     */
    public static int displayState = 1;

    /**
     * Set while a payment runs from the outer screen of a flip device.
     */
    public static boolean xFlipEnabled = false;

    /**
     * Set while a verify dialog waits to be shown.
     */
    public static boolean verifyDialogPending = false;

    /**
     * Whether the device is a flip device (with an outer screen).
     */
    public static boolean isFlipSupported() {
        return DeviceModeUtils.isFlipDevice();
    }

    /**
     * isFlipDevice, isSupported and isDeviceSupported all give the same answer as isFlipSupported.
     */
    public static boolean isFlipDevice() {
        return isFlipSupported();
    }

    public static boolean isSupported() {
        return isFlipSupported();
    }

    public static boolean isDeviceSupported() {
        return isFlipSupported();
    }

    /**
     * Whether the app is shown on the outer screen of a flip device.
     */
    public static boolean isSecondaryScreen() {
        // A displayState of 0 on a device that is not a flip device is ignored.
        return isFlipSupported() && displayState == 0;
    }

    /**
     * The small outer screen uses the compact layouts.
     */
    public static boolean useCompactLayout() {
        return isSecondaryScreen();
    }

    /**
     * isCompactScreen and useCompactLayout are the same check.
     */
    public static boolean isCompactScreen() {
        return isSecondaryScreen();
    }

    public static boolean isPad() {
        // A null or any other device type means not a pad.
        return "tablet".equals(DeviceTypeHelper.getDeviceType());
    }

    public static boolean isNightMode() {
        Context context = BaseLib.getContext();
        // Without a context, day mode is assumed.
        if (context == null) {
            return false;
        }
        // uiMode also carries the UI type bits, so only the night bits are compared.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
