/*
 * Classifies how an activity's window is shown: freeform, split screen by orientation and size
 * share, or full screen. Freeform detection reflects into the window's controller callback. Split
 * classification combines the dock-side global setting with the window's width and height as
 * percentages of the real display size. Each public check first requires a live activity or
 * context and otherwise falls back to full screen or false. Freeform is tested before
 * multi-window, so a freeform window never gets a split state.
 */
package com.vivo.pay.base.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import app.device.LogUtils;

import com.vivo.ic.BaseLib;

import java.lang.reflect.Method;

public class MultiWindowUtils {

    /**
     * Looks up getWindowControllerCallback among the methods declared by the window's superclass
     * and calls it. It then looks up and calls isInVivoFreeformMode on the returned object. A
     * missing method, a null callback or any exception gives false.
     */
    public static boolean isVivoFreeForm(Activity context) {
        if (context == null) {
            return false;
        }
        boolean isVivoFreeForm = false;
        try {
            Window window = context.getWindow();
            Class windowClass = window.getClass();
            Method declaredMethod_getWindowControllerCallback = null;
            if (windowClass != null && windowClass.getSuperclass() != null) {
                // Matches by name only; when several methods match, the last one found is used.
                for (Method m : windowClass.getSuperclass().getDeclaredMethods()) {
                    if ("getWindowControllerCallback".equals(m.getName())) {
                        declaredMethod_getWindowControllerCallback = m;
                    }
                }
            }
            if (declaredMethod_getWindowControllerCallback == null) {
                return false;
            }
            Object windowControllerCallback = declaredMethod_getWindowControllerCallback.invoke(window);
            if (windowControllerCallback != null) {
                Method declaredMethod_isInVivoFreeformMode = null;
                Class windowControllerCallbackClass = windowControllerCallback.getClass();
                for (Method m : windowControllerCallbackClass.getDeclaredMethods()) {
                    if ("isInVivoFreeformMode".equals(m.getName())) {
                        declaredMethod_isInVivoFreeformMode = m;
                    }
                }
                if (declaredMethod_isInVivoFreeformMode != null) {
                    Object result = declaredMethod_isInVivoFreeformMode.invoke(windowControllerCallback);
                    // A null result fails the unboxing here and lands in the catch, leaving false.
                    isVivoFreeForm = (Boolean) result;
                }
            }
        } catch (Exception e) {
            LogUtils.logError("MultiWindowUtils", "isVivoFreeForm catch exception");
        }
        return isVivoFreeForm;
    }

    /**
     * Order matters: a dead activity gives FULL_SCREEN, freeform gives PICTURE_MODE, and only then
     * is multi-window mode examined.
     */
    public static ActivityWindowState getActivityWindowState(Activity activity) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return ActivityWindowState.FULL_SCREEN;
        }
        if (isVivoFreeFormContext(activity)) {
            return ActivityWindowState.PICTURE_MODE;
        }
        // isInMultiWindowMode exists only from API 24, hence the version guard; below it the
        // result is FULL_SCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
            boolean isFold = DeviceTypeHelper.isFoldAndScreenAsPad();
            float[] percent = getWindowSizePercent(activity);
            int dockSide = getDockSide();
            boolean horizontal = false;
            // Dock side 1 or 3 sets horizontal. With no setting (-1), horizontal is set when the
            // width share is smaller than the height share. Any other value is treated as
            // vertical.
            if (dockSide == 1 || dockSide == 3
                    || (dockSide == -1 && percent[0] < percent[1])) {
                horizontal = true;
            }
            if (horizontal) {
                // Width bands: above 20 up to 40 is one third on every device. Otherwise a
                // fold-as-pad device uses above 40 up to 50 and above 50 below 100, while other
                // devices use above 40 up to 60 and above 60 below 80. Example: 85% gives
                // HORIZONTAL_TWO_THIRDS on a fold-as-pad device but FULL_SCREEN elsewhere. 20% or
                // less is FULL_SCREEN.
                boolean horizontalOneThirds = isFold ? percent[0] > 40 && percent[0] <= 50 : percent[0] > 40 && percent[0] <= 60;
                boolean horizontalTwoThirds = isFold ? percent[0] > 50 && percent[0] < 100 : percent[0] > 60 && percent[0] < 80;
                if (percent[0] > 20 && percent[0] <= 40) {
                    return ActivityWindowState.HORIZONTAL_ONE_THIRD;
                } else if (horizontalOneThirds) {
                    return ActivityWindowState.HORIZONTAL_ONE_SECOND;
                } else if (horizontalTwoThirds) {
                    return ActivityWindowState.HORIZONTAL_TWO_THIRDS;
                } else {
                    return ActivityWindowState.FULL_SCREEN;
                }
            } else {
                // The same bands are applied to the height share.
                boolean verticalOneThirds = isFold ? percent[1] > 40 && percent[1] <= 50 : percent[1] > 40 && percent[1] <= 60;
                boolean verticalTwoThirds = isFold ? percent[1] > 50 && percent[1] < 100 : percent[1] > 60 && percent[1] < 80;
                if (percent[1] > 20 && percent[1] <= 40) {
                    return ActivityWindowState.VERTIVAL_ONE_THIRD;
                } else if (verticalOneThirds) {
                    return ActivityWindowState.VERTIVAL_ONE_SECOND;
                } else if (verticalTwoThirds) {
                    return ActivityWindowState.VERTIVAL_TWO_THIRDS;
                } else {
                    return ActivityWindowState.FULL_SCREEN;
                }
            }
        }
        return ActivityWindowState.FULL_SCREEN;
    }

    /**
     * PICTURE_HORIZONTAL and PICTURE_VERTIVAL are returned only by getPictureWindowState in this
     * class.
     */
    public enum ActivityWindowState {
        FULL_SCREEN,
        PICTURE_MODE,
        PICTURE_HORIZONTAL,
        PICTURE_VERTIVAL,
        HORIZONTAL_ONE_THIRD,
        HORIZONTAL_ONE_SECOND,
        HORIZONTAL_TWO_THIRDS,
        VERTIVAL_ONE_THIRD,
        VERTIVAL_ONE_SECOND,
        VERTIVAL_TWO_THIRDS
    }

    /**
     * Uses the same liveness, freeform and multi-window checks as getActivityWindowState, but only
     * the orientation test decides the result, with no size bands.
     */
    public static ActivityWindowState getPictureWindowState(Activity activity) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return ActivityWindowState.FULL_SCREEN;
        }
        if (isVivoFreeFormContext(activity)) {
            return ActivityWindowState.PICTURE_MODE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
            float[] percent = getWindowSizePercent(activity);
            int dockSide = getDockSide();
            boolean horizontal = false;
            if (dockSide == 1 || dockSide == 3
                    || (dockSide == -1 && percent[0] < percent[1])) {
                horizontal = true;
            }
            if (horizontal) {
                return ActivityWindowState.PICTURE_HORIZONTAL;
            } else {
                return ActivityWindowState.PICTURE_VERTIVAL;
            }
        }
        return ActivityWindowState.FULL_SCREEN;
    }

    public static int getDockSide() {
        try {
            // Global setting read through the app context; returns -1 when it is absent or reading
            // it throws.
            return Settings.Global.getInt(BaseLib.getContext().getContentResolver(), "multiwindow_dock_side", -1);
        } catch (Exception e) {
            LogUtil2.e("MultiWindowUtils", "getDuckSide e:" + e.getMessage());
        }
        return -1;
    }


    /**
     * Returns {width%, height%} of the activity's display metrics against the real size of the
     * default display. Example: real 1080x2400 and metrics 1080x1200 give {100, 50}. A dead
     * activity or missing resources give {0, 0}.
     */
    public static float[] getWindowSizePercent(Activity activity) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return new float[]{0F, 0F};
        }
        Rect valueRect = new Rect();
        // The display comes from the app context's window manager, while the current size comes
        // from the activity's own resources.
        WindowManager windowManager = (WindowManager) BaseLib.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        valueRect.set(0, 0, point.x, point.y);
        int realMaxWidth = valueRect.width();
        int realMaxHeight = valueRect.height();


        if (activity.getResources() == null || activity.getResources().getDisplayMetrics() == null) {
            return new float[]{0F, 0F};
        }
        int currentWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int currentHeight = activity.getResources().getDisplayMetrics().heightPixels;

        float widthPercent = (currentWidth / (float) realMaxWidth) * 100;
        float heightPercent = (currentHeight / (float) realMaxHeight) * 100;
        return new float[]{widthPercent, heightPercent};

    }

    /**
     * True for system split screen only: in multi-window mode, but neither freeform nor embedded
     * by activity splitting.
     */
    public static boolean isInFreeMultiWindow(Activity activity) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return false;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode() && !isVivoFreeFormContext(activity) && !ActivitySplitUtils.isActivityEmbedded(activity);
    }

    /**
     * Checks liveness first; the freeform test itself needs an Activity.
     */
    public static boolean isVivoFreeFormContext(Context context) {
        if (!ActivityUtils.isContextAlive(context)) {
            return false;
        }
        return isContextVivoFreeForm(context);
    }

    /**
     * True for any of the three horizontal split states from getActivityWindowState.
     */
    public static boolean isHorizontalSplit(Activity activity) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return false;
        }
        ActivityWindowState windowState = MultiWindowUtils.getActivityWindowState(activity);
        if (windowState == MultiWindowUtils.ActivityWindowState.HORIZONTAL_ONE_THIRD
                || windowState == MultiWindowUtils.ActivityWindowState.HORIZONTAL_ONE_SECOND
                || windowState == MultiWindowUtils.ActivityWindowState.HORIZONTAL_TWO_THIRDS) {
            return true;
        }
        return false;
    }

    /**
     * Vertical counterpart of isHorizontalSplit.
     */
    public static boolean isVerticalSplit(Activity activity) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return false;
        }
        ActivityWindowState windowState = MultiWindowUtils.getActivityWindowState(activity);
        if (windowState == MultiWindowUtils.ActivityWindowState.VERTIVAL_ONE_THIRD
                || windowState == MultiWindowUtils.ActivityWindowState.VERTIVAL_ONE_SECOND
                || windowState == MultiWindowUtils.ActivityWindowState.VERTIVAL_TWO_THIRDS) {
            return true;
        }
        return false;
    }

    public static boolean isContextVivoFreeForm(Context context) {
        Activity activity;
        // Only a direct Activity instance counts. A wrapper context around an activity is not
        // unwrapped and gives false.
        if (context instanceof android.app.Activity) {
            activity = (android.app.Activity) context;
        } else {
            activity = null;
        }
        if (activity == null) {
            return false;
        }
        return MultiWindowUtils.isVivoFreeForm(activity);
    }
}
