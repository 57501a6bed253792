/*
 * Reads display layout state. It works out the split-screen side by comparing the app's window
 * bounds with the full display size, both fetched by reflection on hidden platform fields and
 * methods. It also reports layout direction and applies a fixed 10% size scale-up.
 * getCurrentDockedSide gets the window bounds from getWindowBounds, builds the display rectangle
 * from display 0's logical size, and hands both to computeDockSide. The reflected Field and Method
 * used for the window bounds are cached in static fields once resolved.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class DisplayUtils {

    private static Method getBoundsMethod;
    /**
     * This public static cache stays null until getWindowBounds first resolves it.
     */
    public static Field windowConfigurationField;


    public static int scaleUp(Context context, int originalPx) {
        // Rounds down after scaling. For example, 100 px gives floor(110.0) = 110, and 15 px gives
        // floor(16.5) = 16.
        return (int) Math.floor(originalPx * 1.1f);
    }

    /**
     * 获取分屏状态
     * @return int:    -1 ： 非分屏
     * 1：左右分屏
     * 2：上下分屏
     * 3：左右分屏 反向,
     * 4：上下分屏 反向
     */
    public static int getCurrentDockedSide(Context context) {
        int dockSide = -1;
        try {
            Rect mAppBounds = DisplayUtils.getWindowBounds(context.getResources().getConfiguration());

            // The bounds could not be read, so the state is reported as not split.
            if (mAppBounds == null){
                return dockSide;
            }

            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // Reads display id 0, whose logical width and height give the full-screen rectangle to
            // compare against.
            Display display = dm.getDisplay(0);
            Class mClass = display.getClass();
            Class<?> aClass2 = Class.forName("android.view.DisplayInfo");

            Field mDisplayInfo = mClass.getDeclaredField("mDisplayInfo");
            mDisplayInfo.setAccessible(true);
            Object o = mDisplayInfo.get(display);

            Field logicalWidthField = aClass2.getDeclaredField("logicalWidth");
            logicalWidthField.setAccessible(true);
            Field logicalHeightField = aClass2.getDeclaredField("logicalHeight");
            logicalHeightField.setAccessible(true);

            int logicalWidthValue = logicalWidthField.getInt(o);
            int logicalHeightValue = logicalHeightField.getInt(o);
            Rect displayBounds = new Rect(0, 0, logicalWidthValue, logicalHeightValue);
            dockSide = computeDockSide(mAppBounds, displayBounds);

            OriginLog.debugWithTag("VDisplayUtils","getCurrentDockedSide displayBounds = " + displayBounds + " ,mAppBounds = " + mAppBounds + " ,dockSide = " + dockSide + ",logicalWidth:" + logicalWidthValue + ",logicalHeight:" + logicalHeightValue);
        } catch (Exception e) {
            OriginLog.errorWithTag("VDisplayUtils","getCurrentDockedSide ERROR:" + e.getMessage());
        }

        return dockSide;
    }
    /**
     * 计算分屏状态
     *
     */
    private static int computeDockSide(Rect mAppBounds, Rect displayBounds) {
        // Compares the free gap on each side of the app window. For a display 0..1080 wide with
        // app bounds left 0 and right 540, the left gap 0 is less than the right gap 540, giving
        // 1; app bounds 540..1080 give 3. The vertical gaps are compared only when the horizontal
        // gaps are equal, and a full-screen window with all gaps equal gives -1.
        if (mAppBounds.left - displayBounds.left < displayBounds.right - mAppBounds.right) {
            return 1;//左右分屏
        } else if (mAppBounds.left - displayBounds.left > displayBounds.right - mAppBounds.right) {
            return 3;//左右分屏 反向
        } else if (mAppBounds.top - displayBounds.top < displayBounds.bottom - mAppBounds.bottom) {
            return 2;//上下分屏
        } else if (mAppBounds.top - displayBounds.top > displayBounds.bottom - mAppBounds.bottom) {
            return 4;//上下分屏 反向
        }
        return -1;
    }


    /**
     * 获取窗口的应用区域边界
     */
    private static Rect getWindowBounds(Configuration configuration) {
        Rect appBounds = null;
        try {
            if (windowConfigurationField == null) {
                Class c = configuration.getClass();
                // The local variable shadows the static field and is then stored into it, so later
                // calls skip the lookup.
                Field windowConfigurationField = c.getField("windowConfiguration");
                DisplayUtils.windowConfigurationField = windowConfigurationField;
            }
            windowConfigurationField.setAccessible(true);
            Object mWindowConfiguration = windowConfigurationField.get(configuration);

            if (getBoundsMethod == null) {
                getBoundsMethod = mWindowConfiguration.getClass().getMethod("getBounds");
            }
            appBounds = (Rect) getBoundsMethod.invoke(mWindowConfiguration);
            OriginLog.debugWithTag("VDisplayUtils","getWindowBounds success");
        } catch (Exception e) {
            // On failure this returns null, which getCurrentDockedSide reports as -1.
            OriginLog.debugWithTag("VDisplayUtils","getWindowBounds error");
        }
        return appBounds;
    }

    /**
     * 判断界面方向是否为从右向左
     *
     */
    public static boolean isRtl(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 判断默认语言的方向是否为从右向左
     *
     */
    public static boolean isDefaultLocaleRtl() {
        // Depends only on Locale.getDefault(), not on any Context's configuration as isRtl does.
        int direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        return direction == View.LAYOUT_DIRECTION_RTL;
    }
}
