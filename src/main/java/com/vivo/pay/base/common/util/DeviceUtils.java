/*
 * Static device helpers: location with a fallback, a two-button confirm dialog, screen checks
 * driven by shared public fields that the fold-state callback updates, system property reads
 * through reflection with a cached ROM version, and power and keyguard checks. The flip and
 * compact checks all come down to DeviceModeUtils.isFlipDevice together with displayState, so
 * their answers are only as current as the last write to that field.
 */
package com.vivo.pay.base.common.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import app.res.ids2.ColorResIds;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.callback.DialogListener;
import com.vivo.pay.base.common.util.device.DeviceModeUtils;
import com.vivo.wallet.base.component.view.CommonDialog;

import java.lang.reflect.Method;

/**
 * Checks of the device's system software.
 */
public class DeviceUtils {

    /**
     * {longitude, latitude} of the device's last known fix; "0" for both without one.
     */
    public static String[] getLngAndLat() {
        String[] location = LocationUtil.getLocation();
        // Any result not of length 2, an empty array included, is replaced by the "0" pair, so
        // callers can always index 0 and 1.
        return location.length == 2 ? location : new String[]{"0", "0"};
    }

    /**
     * Asks the user with the given message; the buttons close the dialog and tell the listener.
     */
    public static void showRequestDialog(Activity activity, int messageResId, final DialogListener listener) {
        // listener must be non-null. Each button dismisses the dialog first and then calls it, so
        // the callback runs with the dialog already closed.
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessageResId(messageResId);
        dialog.setPositiveButtonRes(ColorResIds.positiveButtonText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onPositive();
            }
        });
        dialog.setNegativeButtonRes(ColorResIds.negativeButtonText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onNegative();
            }
        });
        dialog.refreshViews();
        dialog.show();
    }

    // Device form and screen state: flip devices with a small outer screen, pads, night mode.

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
        // The other flip and compact checks below all reduce to this call.
        return DeviceModeUtils.isFlipDevice();
    }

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
        // Both conditions are needed: a non-flip device never reports the outer screen, even if
        // displayState has been set to 0.
        return isFlipSupported() && displayState == 0;
    }

    /**
     * The small outer screen uses the compact layouts.
     */
    public static boolean useCompactLayout() {
        return isSecondaryScreen();
    }

    public static boolean isCompactScreen() {
        return isSecondaryScreen();
    }

    public static boolean isPad() {
        // Exact, case-sensitive match with "tablet"; a null device type gives false.
        return "tablet".equals(DeviceTypeHelper.getDeviceType());
    }

    public static boolean isNightMode() {
        Context context = BaseLib.getContext();
        // Before a context is available the answer is false, so the app is treated as in day mode.
        if (context == null) {
            return false;
        }
        // Masks uiMode down to the night bits; UI_MODE_NIGHT_UNDEFINED and UI_MODE_NIGHT_NO both
        // count as not night.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    // Small device helpers built on system properties and system services.

    private static float romVersion = -1;

    public static int dpToPx(float dpValue, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values; 10 dp at
        // density 2.75 gives 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    public static String getSystemProperty(String key, String defaultValue) {
        // defaultValue is returned when the reflective call fails for any reason. It is also
        // passed to SystemProperties.get, which returns it for an unset key.
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class, String.class);
            value = (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.e("DeviceUtils", "getSystemProperties error" + e);
        }
        return value;
    }

    public static float getRomVersion() {
        // Only positive values are cached, so a failed read is retried on every call and returns
        // -1.
        if (romVersion > 0) {
            return romVersion;
        }
        // A missing or empty property skips parsing and returns the current -1.
        String romVersionName = getSystemProperty("ro.vivo.rom.version", null);
        if (!TextUtils.isEmpty(romVersionName)) {
            // Skips a fixed 4-character prefix before parsing. A value shorter than 4 characters
            // throws StringIndexOutOfBoundsException here, outside the try.
            romVersionName = romVersionName.substring(4);
            try {
                // The remainder is parsed as a float; for example a remainder of "3.5" caches 3.5.
                // An unparsable remainder is swallowed and leaves -1.
                romVersion = Float.valueOf(romVersionName);
            } catch (Exception e) {
            }
        }
        LogUtil2.d("DeviceUtils", "romVersion = " + romVersion);
        return romVersion;
    }

    /**
     * Whether the ROM is version 3.0 or later (its notifications use the ROM 3 small icon).
     */
    public static boolean isRomVersionAtLeast3() {
        // A failed read gives -1, so the answer is false then.
        return getRomVersion() >= 3.0f;
    }

    /**
     * Returns false when the power service is unavailable, so an unknown state counts as screen
     * on.
     */
    public static boolean isScreenOff(Context context) {
        // isInteractive is read twice, once for the log and once for the result, so the two can
        // differ if the screen state changes in between.
        PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (null != mPowerManager) {
            LogUtil2.i("DeviceUtils","is screen on: " + mPowerManager.isInteractive());
            return !mPowerManager.isInteractive();
        }
        return false;
    }

    public static boolean isLockScreen(Context context) {
        // A null context, or a missing keyguard service, counts as unlocked.
        if (null == context) {
            return false;
        }
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (null == mKeyguardManager) {
            return false;
        }
        // True while the keyguard restricts input.
        boolean locked = mKeyguardManager.inKeyguardRestrictedInputMode();
        LogUtil2.i("DeviceUtils","isLockScreen: " + locked);
        return locked;
    }
}
