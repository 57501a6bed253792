/*
 * Reports the device's form factor and fold posture, and lets callers subscribe to device state
 * changes. The form factor comes from a device-type string read through reflection, and the fold
 * posture from the aspect ratio of the real display size. isFoldableDevice gates both isFolded and
 * isUnfolded, and isLargeScreen combines the type string with the unfolded check. Reflection
 * failures are logged and turned into a default result (an empty type, -1 or false) rather than
 * thrown.
 */
package com.vivo.pay.base.common.util.device;

import android.content.Context;
import android.hardware.devicestate.DeviceState;
import android.hardware.devicestate.DeviceStateManager;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerExecutor;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.LogUtil2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

public class DeviceModeUtils {
    /**
     * Type string that marks a foldable; the field is public and non-final, so reassigning it
     * changes every foldable check.
     */
    public static String FOLDABLE_DEVICE_TYPE = "foldable";
    /**
     * Unique display id that isSecondaryDisplay compares against.
     */
    public static String SECONDARY_DISPLAY_UNIQUE_ID = "local:secondary";

    /**
     * Registers the callback with the DeviceStateManager via reflection.
     * Below SDK 28 the callback is told state 1 right away.
     *
     * @param context
     * @param callback
     */
    public static void registerDeviceStateCallback(Context context,
                                                   DeviceStateManager.DeviceStateCallback callback) {
        // Returns without registering, so on these versions the callback hears this single state
        // and no later changes.
        if (Build.VERSION.SDK_INT < 28) {
            callback.onDeviceStateChanged(new DeviceState(new DeviceState.Configuration.Builder(1, "").build()));

            return;
        }

        try {
            Class deviceStateManagerClazz = Class.forName("android.hardware.devicestate.DeviceStateManager");
            Class deviceStateCallbackClazz = Class.forName("android.hardware.devicestate.DeviceStateManager" +
                    "$DeviceStateCallback");

            // The manager is looked up by class, and registerCallback is found on its runtime
            // class with Executor and callback parameter types.
            Object deviceStateManager = context.getSystemService(deviceStateManagerClazz);

            // Callbacks run through an executor on the shared worker thread's looper, so
            // onDeviceStateChanged arrives there, not on the caller's thread.
            Handler handler = new Handler(CommonUtil2.getWorkerThread().getLooper());
            Executor executor = new HandlerExecutor(handler);
            Method registerCallbackMethod = deviceStateManager.getClass().getMethod("registerCallback",
                    Executor.class, deviceStateCallbackClazz);
            registerCallbackMethod.invoke(deviceStateManager, executor, callback);
        } catch (Exception e) {
            LogUtil2.d("DeviceDisplayUtils", "registerCallbackReflect: exception " + e);
        }
    }

    private static String getDeviceType() {
        String deviceType = "";
        try {
            Class<?> deviceInfo = Class.forName("android.util.FtDeviceInfo");
            Method method = deviceInfo.getMethod("getDeviceType");
            // On any reflection failure deviceType keeps its initial value, so none of the
            // foldable, tablet or flip comparisons match.
            deviceType = (String) method.invoke(deviceInfo);
        } catch (Exception e) {
            LogUtil2.e("DeviceDisplayUtils", "getDeviceType error");
        }
        return deviceType;
    }

    public static int getRealWindowHeight() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) BaseLib.getContext().getSystemService(Context.WINDOW_SERVICE);
            // getRealMetrics measures the whole default display including system bars, not just
            // the app window.
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            return metrics.heightPixels;
        } catch (Exception e) {
            LogUtil2.e("DeviceDisplayUtils", "getRealWindowHeight Exception: " + e.getMessage());
            // -1 tells callers the height could not be read.
            return -1;
        }
    }

    /**
     * Unlike the height, this read is not wrapped in a try/catch, so a failure propagates to the
     * caller.
     */
    public static int getRealWindowWidth() {
        final DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) BaseLib.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    public static boolean isUnfolded() {
        // Non-foldables always report false, so a tablet never counts as unfolded here.
        if (!isFoldableDevice()) return false;

        float winHeight = getRealWindowHeight();
        float winWidth = getRealWindowWidth();
        // Long side over short side, so orientation doesn't matter: 2520x1080 gives about 2.33
        // (folded), 2480x2200 about 1.13 (unfolded).
        float ratio = winHeight > winWidth ? winHeight / winWidth : winWidth / winHeight;
        // isFolded splits at the same 1.8 threshold with >=.
        return ratio < 1.8F;
    }

    public static boolean isFoldableDevice() {
        String type = getDeviceType();
        return TextUtils.equals(type, FOLDABLE_DEVICE_TYPE);
    }

    public static boolean isFolded() {
        if (!isFoldableDevice()) return false;

        float winHeight = getRealWindowHeight();
        float winWidth = getRealWindowWidth();
        float ratio = winHeight > winWidth ? winHeight / winWidth : winWidth / winHeight;
        return ratio >= 1.8F;
    }

    public static boolean isSecondaryDisplay(Context context) {
        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display display =  dm.getDisplay(Display.DEFAULT_DISPLAY);

        try {
            // The hidden mDisplayInfo of the default display and its uniqueId field are read
            // through reflection, with access forced on both private fields.
            Field modeField = Display.class.getDeclaredField("mDisplayInfo");
            modeField.setAccessible(true);
            Object displayinfo =  modeField.get(display);

            Class<?> displayInfoClass = Class.forName("android.view.DisplayInfo");
            Field uniqueIdField = displayInfoClass.getDeclaredField("uniqueId");
            uniqueIdField.setAccessible(true);
            String result = (String) uniqueIdField.get(displayinfo);
            return TextUtils.equals(result, SECONDARY_DISPLAY_UNIQUE_ID);
        } catch (Exception e) {
            LogUtil2.e("DeviceDisplayUtils", "isFolderState Exception:" + e.getMessage());
        }

        // Reached only after a reflection failure, which therefore reads as "not secondary".
        return false;
    }

    /**
     * Large screens (tablets and unfolded foldables) show the verify pages at a fixed width.
     */
    public static boolean isLargeScreen() {
        // True for a tablet by type string, or for a foldable whose aspect ratio is below 1.8.
        return "tablet".equals(getDeviceType()) || isUnfolded();
    }

    public static boolean isFlipDevice() {
        try {
            Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
            Method getDeviceType = clazz.getMethod("getDeviceType");
            getDeviceType.setAccessible(true);
            Object getDeviceType_result = getDeviceType.invoke(clazz);
            LogUtil2.d("DeviceDisplayUtils", "isVivoFlipDevice " + getDeviceType_result);
            // The comparison is made against the raw invoke result, so a null or non-string result
            // gives false.
            return "flip".equals(getDeviceType_result);
        } catch (Exception e) {
            LogUtil2.e("DeviceDisplayUtils", "flip device exception, " + e);
            return false;
        }
    }
}
