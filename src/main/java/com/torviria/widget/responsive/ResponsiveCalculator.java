/*
 * Works out the responsive layout state of an app window and the category of the device it runs
 * on, and packs both into a ResponsiveInfo. getResponsiveInfo walks a Context to its Activity.
 * With an Activity it builds a record that classifies multi-window and freeform windows by
 * comparing the window size with the real display size. Without one it builds a simpler record
 * from the display rotation. Many checks reach hidden platform members through reflection and
 * return a default when a lookup throws. The device type string is read once from system sources,
 * cached in static fields and reused by the category methods.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ResponsiveCalculator {
    /**
     * Reflection handles are cached in statics across calls; windowConfigurationField is shared by
     * getWindowBounds and isWindowInFreeFormByTaskInfo, so whichever runs first performs the
     * lookup and the other reuses it.
     */
    private static Field windowConfigurationField;
    private static Method getWindowingModeMethod;
    private static final String TAG = "ResponsiveCalculate";
    /**
     * Cached device type: it stays "phone" until initDeviceType replaces it, and initialized makes
     * getDeviceType run that lookup only once per process.
     */
    public static String deviceType = "phone";
    public static boolean initialized;
    private static Method getBoundsMethod;

    // 是否为折叠屏类型, true 为折叠屏，false 为其他设备
    public static boolean isFoldableByDisplay(Context context) {
        // getMaximumWindowMetrics exists only from API 30, so older releases are reported as not
        // foldable.
        if (Build.VERSION.SDK_INT < 30) {
            return false;
        }
        try {
            Rect rect = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getMaximumWindowMetrics().getBounds();
            float screenHeight = (float) rect.height();
            float screenWidth = (float) rect.width();
            // In a split layout the right edge is used instead of the width; for bounds starting
            // at x = 0 the two are equal, otherwise the value grows by the left offset.
            if (VGridDelegateUtils.isSplitLayout(context)) {
                screenWidth = (float) rect.right;
            }
            // Long side over short side, so orientation does not matter: 2400x1080 gives 2.22,
            // above 1.67, so true; 2200x1800 gives 1.22, so false.
            float foldRate = screenHeight > screenWidth
                    ? screenHeight / screenWidth
                    : screenWidth / screenHeight;
            ResponsiveLog.error(TAG, "screenHeight: " + screenHeight + "screenWidth：" + screenWidth);
            return foldRate > 1.67f;
        } catch (Throwable e) {
            // Any failure, including a null window service, is caught here and the method reports
            // false.
            ResponsiveLog.error(TAG, "isFolderByDisplay error : " + e.getMessage());
        }
        return false;
    }

    public static boolean isFreeformWindow(Activity activity) {
        boolean isFreeformBl = false;
        if (activity == null) {
            return false;
        }
        // Chooses a strategy by API level. From API 30 the window's superclass is searched for
        // getWindowControllerCallback, and the callback it returns is searched for a freeform
        // query. On API 28 and 29 a freeform query is called on Activity directly. Older releases
        // treat a window stack id of 2 as freeform.
        if (Build.VERSION.SDK_INT >= 30) {
            Window window = activity.getWindow();
            Method method = null;
            try {
                Class<?> windowClass = window.getClass();
                if (windowClass != null && windowClass.getSuperclass() != null) {
                    // Only methods declared on the direct superclass of the runtime window class
                    // are scanned, and the last method with a matching name wins.
                    Method[] declaredMethods = windowClass.getSuperclass().getDeclaredMethods();
                    for (Method declaredMethod : declaredMethods) {
                        if (declaredMethod != null) {
                            if ("getWindowControllerCallback".equals(declaredMethod.getName())) {
                                method = declaredMethod;
                            }
                        }
                    }
                }
                if (method != null) {
                    Object callback = method.invoke(window);
                    if (callback != null) {
                        Method[] innerDeclaredMethods = callback.getClass().getDeclaredMethods();
                        for (Method innerMethod : innerDeclaredMethods) {
                            if (innerMethod != null) {
                                if ("isInVivoFreeformMode".equals(innerMethod.getName())) {
                                    method = innerMethod;
                                }
                            }
                        }
                        // The callback's query result is unboxed here; any reflection failure in
                        // this block lands in the catch and leaves the result false.
                        isFreeformBl = (Boolean) method.invoke(callback);
                    }
                } else {
                    ResponsiveLog.error(TAG, "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                }
            } catch (Exception e) {
                ResponsiveLog.errorWithException(TAG, "<isWindowModeFreeForm> registerActivityObserver-e = ", e);
            }
        } else if (Build.VERSION.SDK_INT >= 28) {
            // invokeMethod returns null when the method is missing or throws, which leaves the
            // result false.
            Object invoke = invokeMethod(activity, "android.app.Activity", "isInVivoFreeformMode");
            if (invoke != null) {
                isFreeformBl = (boolean) invoke;
            }
        } else {
            Object object = invokeMethod(activity, "android.app.Activity", "getWindowStackId");
            if (object != null && (int) object == 2) {
                isFreeformBl = true;
            }
        }
        return isFreeformBl;
    }

    public static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears. For example, a
        // ContextThemeWrapper around an Activity yields the Activity after one step. A chain that
        // ends in a non-wrapper context returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Display getDefaultDisplay2(Context context) {
        // Throws NullPointerException when the context provides no window service; callers do not
        // guard against this.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * java反射调用某方法
     */
    public static Object invokeMethod(Object object, String className, String methodName) {
        Object invoke = null;
        try {
            // Looks up a public no-argument method by class name and calls it on object. Any
            // failure (missing class, missing method or an invocation error) is swallowed and null
            // is returned, so callers must null-check before casting.
            Method method = Class.forName(className).getMethod(methodName);
            if (method != null) {
                method.setAccessible(true);
                invoke = method.invoke(object);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return invoke;
    }

    public static String getSystemDeviceType() {
        String res = "";
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getDeclaredMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored. If the
            // class or method cannot be reached, the result stays "".
            res = (String) method.invoke(systemPropertiesClass, "ro.vivo.device.type");
        } catch (Throwable e) {
        }
        return res;
    }

    public static String getFtDeviceType() {
        String deviceType = "";
        try {
            // Second source for the device type: the class is created through its no-argument
            // constructor and getDeviceType is called on it; any failure leaves "".
            Class<?> deviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            Method method = deviceInfoClass.getDeclaredMethod("getDeviceType");
            Object deviceInfo = deviceInfoClass.newInstance();
            deviceType = (String) method.invoke(deviceInfo);
        } catch (Throwable ignore) {
        }
        return deviceType;
    }

    /**
     * Classifies the window as a power-of-two state. Missing inputs or a normal portrait window
     * give 1, and a non-portrait window outside multi-window gives 16. Freeform gives 256. In
     * multi-window, a full-width window gives 2, 4 or 8 by its height share, and a narrower one
     * gives 32, 64 or 128 by its width share.
     */
    public static int getResponsiveState(Display display, Activity activity) {
        if (activity == null || display == null) {
            return ResponsiveConstants.VALUE_1;
        }
        // Above API 34, freeform is detected from the configuration's windowing mode before the
        // multi-window branch is considered.
        if (Build.VERSION.SDK_INT > 34 && isWindowInFreeFormByTaskInfo(activity.getResources().getConfiguration(), activity)) {
            return 256;
        }
        if (Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode()) {
            if (isFreeformWindow(activity)) {
                return 256;
            }
            // Only the real display size drives the decisions below; the getSize result in
            // displayRect is only logged.
            Rect absRect = new Rect();
            Point point = new Point();
            display.getRealSize(point);
            absRect.set(0, 0, point.x, point.y);

            Rect displayRect = new Rect();
            Point displayPoint = new Point();
            display.getSize(displayPoint);
            displayRect.set(0, 0, displayPoint.x, displayPoint.y);

            int mAbsHeight = absRect.height();
            int mAbsWidth = absRect.width();
            int windowHeight = activity.getResources().getDisplayMetrics().heightPixels;
            int windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
            ResponsiveLog.info(TAG, "calculateResponsiveState mAbsHeight:" + mAbsHeight + " ,mAbsWidth:" + mAbsWidth +
                    " ,windowHeight: " + windowHeight + " ,windowWidth: " + windowWidth +
                    " ,displayHeight: " + displayRect.height() + " ,displayWidth: " + displayRect.width() +
                    " , responsive_6.0.1.3");
            // A window smaller than the display in both dimensions counts as freeform only when
            // the system setting read by isSmartMultiWindowFreeform is on.
            if (windowWidth < mAbsWidth && windowHeight < mAbsHeight && isSmartMultiWindowFreeform(activity)) {
                return 256;
            }
            // A window at least 95% of the display width is treated as a top/bottom split and
            // classified by its height share. Example: a 1080x1000 window on a 1080x2400 display
            // gives 41.7%, which falls in (40, 55], so 4.
            if (windowWidth == mAbsWidth || windowWidth >= (mAbsWidth * 0.95)) {
                // Despite its name, this holds the window height as a percentage of the real
                // display height.
                float widthPercentage = 100 * (windowHeight / (float) mAbsHeight);//高度窗口
                if (widthPercentage > 20 && widthPercentage <= 40) {
                    return ResponsiveConstants.VALUE_8;
                } else if (widthPercentage > 40 && widthPercentage <= 55) {
                    return ResponsiveConstants.VALUE_4;
                } else if (widthPercentage > 55 && widthPercentage < 80) {
                    return ResponsiveConstants.VALUE_2;
                } else {
                    // Shares of 20% or less, or 80% and more, end here: 4 while in multi-window
                    // mode, otherwise 1.
                    if (activity.isInMultiWindowMode()) {
                        return ResponsiveConstants.VALUE_4;
                    }
                    return ResponsiveConstants.VALUE_1;
                }
            } else {
                // A narrower window is a side-by-side split classified by width share. Example: a
                // window 1200 wide on a display 2400 wide gives 50%, so 64.
                float widthPercentage = 100 * (windowWidth / (float) mAbsWidth);//宽度窗口
                if (widthPercentage > 20 && widthPercentage <= 40) {
                    return 128;
                } else if (widthPercentage > 40 && widthPercentage <= 55) {
                    return 64;
                } else if (widthPercentage > 55 && widthPercentage < 80) {
                    return 32;
                } else {
                    if (activity.isInMultiWindowMode()) {
                        return 64;
                    }
                    return ResponsiveConstants.VALUE_1;
                }
            }
        }
        // Outside multi-window mode, or below API 24, only the orientation matters: portrait gives
        // 1 and anything else gives 16.
        Configuration configuration = activity.getResources().getConfiguration();
        return configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT ? ResponsiveConstants.VALUE_1 : ResponsiveConstants.VALUE_16;
    }

    public static boolean isSmartMultiWindowFreeform(Context context) {
        try {
            // The setting defaults to 0, only the value 1 counts as enabled, and a failing read
            // counts as off.
            return Settings.System.getInt(context.getContentResolver(),
                    "smartmultiwindow_freeform", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    private static Rect getWindowBounds(Configuration configuration) {
        Rect bounds = null;
        try {
            // Reads the hidden Configuration.windowConfiguration field and its getBounds method
            // through reflection. Returns null on any failure, and buildActivityInfo then falls
            // back to the Display sizes.
            if (windowConfigurationField == null) {
                windowConfigurationField = Configuration.class.getField("windowConfiguration");
            }
            windowConfigurationField.setAccessible(true);
            Object windowConfiguration = windowConfigurationField.get(configuration);
            if (getBoundsMethod == null) {
                // The method is resolved against the class of the first windowConfiguration object
                // seen, and reused for every later call.
                getBoundsMethod = windowConfiguration.getClass().getMethod("getBounds");
            }
            bounds = (Rect) getBoundsMethod.invoke(windowConfiguration);
            ResponsiveLog.debug(TAG, "getWindowBounds success");
        } catch (Exception e) {
            ResponsiveLog.debug(TAG, "getWindowBounds error");
        }
        return bounds;
    }

    // Reads the windowing mode from Configuration.windowConfiguration; falls back to the configuration string
    private static boolean isWindowInFreeFormByTaskInfo(Configuration configuration, Activity activity) {
        try {
            if (windowConfigurationField == null) {
                windowConfigurationField = Configuration.class.getField("windowConfiguration");
            }
            windowConfigurationField.setAccessible(true);
            Object windowConfiguration = windowConfigurationField.get(configuration);
            if (getWindowingModeMethod == null) {
                getWindowingModeMethod = windowConfiguration.getClass().getMethod("getWindowingMode");
            }
            int windowingMode = (Integer) getWindowingModeMethod.invoke(windowConfiguration);
            ResponsiveLog.debug(TAG, "isWindowInFreeFormByTaskInfo, windowingMode: " + windowingMode);
            // Freeform only when the reported windowing mode equals 106 exactly; any other mode is
            // false.
            return windowingMode == 106;
        } catch (Exception e) {
            ResponsiveLog.debug(TAG, "isWindowInFreeFormByTaskInfo error" + e);
            // When reflection fails, falls back to a text search of the configuration. The helper
            // is called twice: once for the log and once for the result.
            try {
                ResponsiveLog.debug(TAG, "setInVivoFreeform == " + isVivoFreeformByConfiguration(activity));
                return isVivoFreeformByConfiguration(activity);
            } catch (Exception e1) {
                ResponsiveLog.debug(TAG, "setInVivoFreeform error" + e1);
                return false;
            }
        }
    }

    private static boolean isVivoFreeformByConfiguration(Activity activity) {
        // Matches against the full Configuration.toString text, so it is true only when that dump
        // contains the exact windowing-mode marker.
        return activity.getResources().getConfiguration().toString().contains("mWindowingMode=vivofreeform");
    }

    public static void initDeviceType() {
        // Tries the system property first, then the platform device-info class, then "phone". It
        // then sets initialized so getDeviceType does not repeat the work.
        deviceType = getSystemDeviceType();
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = getFtDeviceType();
        }

        if (TextUtils.isEmpty(deviceType)) {
            deviceType = "phone";
        }
        initialized = true;
    }

    public static String getDeviceType() {
        // The first call triggers initDeviceType, and later calls return the cached static value.
        if (!initialized) {
            initDeviceType();
        }
        return deviceType;
    }

    public static int getDeviceCategory(Context context) {
        String deviceType = getDeviceType();
        // Device type to category: flip gives 16 and tablet gives 2. A foldable gives 4 or 8
        // depending on the display aspect ratio from isFoldableByDisplay. Every other type, and a
        // foldable with a null context, gives 1.
        switch (deviceType) {
            case "flip":
                return ResponsiveConstants.VALUE_16;
            case "tablet":
                return ResponsiveConstants.VALUE_2;
            case "foldable":
                if (context != null) {
                    if (isFoldableByDisplay(context)) {
                        return ResponsiveConstants.VALUE_4;
                    } else {
                        return ResponsiveConstants.VALUE_8;
                    }
                }
                break;
            default:
                break;
        }
        return ResponsiveConstants.VALUE_1;
    }

    public static int getDeviceCategoryForActivity(Activity activity, boolean isMutiWindowMode) {
        String deviceType = getDeviceType();
        // Same mapping as getDeviceCategory, except for a foldable. In split-screen the
        // maximum-window aspect ratio decides. Otherwise the configuration's long-screen flag
        // decides: long gives 4, not long gives 8, and undefined gives 1.
        switch (deviceType) {
            case "flip":
                return ResponsiveConstants.VALUE_16;
            case "tablet":
                return ResponsiveConstants.VALUE_2;
            case "foldable":
                if (activity != null) {
                    Configuration configuration = activity.getResources().getConfiguration();
                    if (configuration != null) {
                        int mask = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
                        if (isMutiWindowMode) {
                            if (isFoldableByDisplay(activity)) {
                                return ResponsiveConstants.VALUE_4;
                            } else {
                                return ResponsiveConstants.VALUE_8;
                            }
                        } else {
                            if (mask == Configuration.SCREENLAYOUT_LONG_YES) {
                                return ResponsiveConstants.VALUE_4;
                            } else if (mask == Configuration.SCREENLAYOUT_LONG_NO) {
                                return ResponsiveConstants.VALUE_8;
                            }
                        }
                    }
                    // Reached when the long-screen mask is neither YES nor NO. A null activity
                    // skips this block and falls through to default; both paths end at 1.
                    break;
                }
            default:
                break;
        }
        return ResponsiveConstants.VALUE_1;
    }

    public static int getOrientationCategory(int rotation) {
        // Rotations 0 and 180 give 1; 90, 270 and any unexpected value give 2.
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                return ResponsiveConstants.VALUE_1;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
            default:
                return ResponsiveConstants.VALUE_2;
        }
    }

    public static int getPhoneOrPadMode(int deviceState) {
        // States 1, 2, 4, 8 and 15 map to layout 1, and every other state (for example 0, 16, 32,
        // 64, 128 or 256) maps to 2. Example: a side-by-side split state of 64 gives 2.
        return (deviceState == ResponsiveConstants.VALUE_1
                || deviceState == ResponsiveConstants.VALUE_2
                || deviceState == ResponsiveConstants.VALUE_4
                || deviceState == ResponsiveConstants.VALUE_8
                || deviceState == ResponsiveConstants.VALUE_15) ? ResponsiveConstants.VALUE_1 : ResponsiveConstants.VALUE_2;
    }

    public static boolean isSplitScreenMode(int deviceState) {
        // True only for the split and freeform states 2, 4, 8, 32, 64, 128 and 256; false for 1,
        // 16 and any other value.
        return deviceState == ResponsiveConstants.VALUE_2
                || deviceState == ResponsiveConstants.VALUE_4
                || deviceState == ResponsiveConstants.VALUE_8
                || deviceState == 32
                || deviceState == 64
                || deviceState == 128
                || deviceState == 256;
    }

    public static ResponsiveInfo getActivityInfo(Activity activity) {
        return (activity != null) ? buildActivityInfo(activity) : null;
    }

    public static ResponsiveInfo getResponsiveInfo(Context context) {
        // Uses the activity-based record when the context wraps an Activity and the rotation-based
        // record otherwise; a null context gives null.
        if (context != null) {
            Activity activity = findActivity(context);
            if (activity != null) {
                return getActivityInfo(activity);
            }
            return buildContextInfo(context);
        }
        return null;
    }

    public static ResponsiveInfo buildActivityInfo(Activity activity) {
        int rotation = 0;
        Display display = getDefaultDisplay2(activity);
        Point size = new Point();
        display.getSize(size);
        Point realSizePoint = new Point();
        display.getRealSize(realSizePoint);
        int mActivityWindowWidth = 0;
        int mActivityWindowHeight = 0;
        // The hidden window bounds are read only for apps targeting below API 35. Otherwise both
        // dimensions stay 0 and the Display sizes are used instead.
        if (activity.getApplicationContext().getApplicationInfo().targetSdkVersion < 35) {
            Configuration config = activity.getResources().getConfiguration();
            Rect rect = getWindowBounds(config);
            if (rect != null) {
                mActivityWindowWidth = rect.width();
                mActivityWindowHeight = rect.height();
            }
        }
        int rotationValue = display.getRotation();

        switch (display.getRotation()) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                // Percentage of the real display covered by the window, along y for rotations 0
                // and 180 and along x for 90 and 270, rounded to the nearest integer. Example:
                // height 1200 on a real height of 2400 gives (int)(50.0 + 0.5) = 50.
                double rotationY = mActivityWindowHeight == 0 ? size.y * 1.0 : mActivityWindowHeight * 1.0;
                rotation = (int) (rotationY * 100 / (realSizePoint.y * 1.0) + 0.5);
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                double rotationX = mActivityWindowWidth == 0 ? size.x * 1.0 : mActivityWindowWidth * 1.0;
                rotation = (int) (rotationX * 100 / (realSizePoint.x * 1.0) + 0.5);
                break;
        }
        // The state is computed once and reused for both the layout type and the split-screen flag
        // passed to the category lookup.
        int deviceState = getResponsiveState(display, activity);
        int layoutType = getPhoneOrPadMode(deviceState);
        // The setter names do not match the fields they fill: setWindowState stores the rotation,
        // setDeviceState the responsive state and setReserved the device category. setDeviceState
        // must run before setWindowWidth, because setWindowWidth reads the freshly stored state to
        // pick the grid.
        ResponsiveInfo responsiveInfo = new ResponsiveInfo()//
                .setDisplay(display) //
                .setRotation(rotation) //
                .setWindowState(rotationValue) // 旋转值当 windowState
                .setLayoutType(layoutType) // 窗口模式枚举值
                .setWindowHeight((mActivityWindowHeight == 0) ? size.y : mActivityWindowHeight) //
                .setDeviceState(deviceState) //
                .setWindowWidth((mActivityWindowWidth == 0) ? size.x : mActivityWindowWidth) //
                .setReserved(getDeviceCategoryForActivity(activity, isSplitScreenMode(deviceState))) //
                ;
        return responsiveInfo;
    }

    public static ResponsiveInfo buildContextInfo(Context context) {
        int rotation = 0;
        // Without an Activity no multi-window state is known. The state is 0, the layout type
        // comes from the rotation, and the width and height are the Display app-area size.
        Display display = getDefaultDisplay2(context);
        Point size = new Point();
        display.getSize(size);
        Point realSizePoint = new Point();
        display.getRealSize(realSizePoint);
        int currentRotation = display.getRotation();
        // Same rounded percentage as buildActivityInfo, but always from the Display sizes; an
        // unexpected rotation value leaves it at 0.
        switch (currentRotation) {
            case Surface.ROTATION_0:
                rotation = (int) (size.y * 1.0 * 100 / (realSizePoint.y * 1.0) + 0.5);
                break;
            case Surface.ROTATION_90:
                rotation = (int) (size.x * 1.0 * 100 / (realSizePoint.x * 1.0) + 0.5);
                break;
            case Surface.ROTATION_180:
                rotation = (int) (size.y * 1.0 * 100 / (realSizePoint.y * 1.0) + 0.5);
                break;
            case Surface.ROTATION_270:
                rotation = (int) (size.x * 1.0 * 100 / (realSizePoint.x * 1.0) + 0.5);
                break;
        }

        int layoutType = getOrientationCategory(currentRotation);
        // setDeviceState(0) runs before setWindowWidth, so the grid is always picked with the
        // non-freeform flag.
        ResponsiveInfo responsiveInfo = new ResponsiveInfo()//
                .setDisplay(display) //
                .setRotation(rotation) //
                .setWindowState(currentRotation) // 旋转值当 windowState
                .setLayoutType(layoutType) // 窗口模式枚举值
                .setWindowHeight(size.y) //
                .setDeviceState(ResponsiveConstants.VALUE_0) //
                .setReserved(getDeviceCategory(context)) //
                .setWindowWidth(size.x) //
                ;
        return responsiveInfo;
    }
}
