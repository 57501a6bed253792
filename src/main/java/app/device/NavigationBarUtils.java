/*
 * Decides whether to leave room for a software navigation bar and how tall it is, and tints that
 * bar. needsNavigationBarHandling runs its check once per process: it requires API 24 or newer
 * plus a reflective window manager query, and on success caches the system navigation_bar_height
 * in navigationBarHeight. getNavigationBarHeight returns that height only when gesture navigation
 * is also off, and 0 otherwise. Because the result is cached, only the Context passed on the first
 * call is used.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class NavigationBarUtils {

    private static boolean navigationChecked;
    private static boolean navigationBarVisible;
    private static int navigationBarHeight;

    /**
     * 获取虚拟按键高度
     * @return int
     */
    public static int getNavigationBarHeight(Context context){
        if (needsNavigationBarHandling(context) && isGestureNavigationOff(context)){
            LogUtils.logDebug("NavigationUtils", "NavigationBar Height =" + navigationBarHeight);
            return navigationBarHeight;
        } else {
            return 0;
        }
    }

    /**
     * 适配全面屏虚拟按钮
     * @return
     */
    private static boolean isGestureNavigationOff(Context context) {
        try {
            // A missing setting reads as 0 and so counts as gestures off. Any exception returns
            // false instead.
            int val = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
            LogUtils.logDebug("NavigationUtils","isNavigationBarShow() val=" + val);
            if (val == 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否支持虚拟导航栏
     * @return
     */
    private static boolean hasNavigationBarSystem() {
        boolean hasNavigationBar = false;
        try {
            Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            Method method = clazz.getDeclaredMethod("getWindowManagerService");
            method.setAccessible(true);
            // getWindowManagerService is static, so invoke ignores the Class object passed as the
            // receiver.
            Object windowManagerService = method.invoke(clazz);
            Method hasNavigationBarMethod;
            // The hidden hasNavigationBar takes no argument up to API 28 and an int argument after
            // that; 0 is passed as that argument.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                hasNavigationBarMethod = windowManagerService.getClass().getDeclaredMethod("hasNavigationBar");
                hasNavigationBarMethod.setAccessible(true);
                hasNavigationBar = (boolean) hasNavigationBarMethod.invoke(windowManagerService);
            } else {
                hasNavigationBarMethod = windowManagerService.getClass().getDeclaredMethod("hasNavigationBar", int.class);
                hasNavigationBarMethod.setAccessible(true);
                hasNavigationBar = (boolean) hasNavigationBarMethod.invoke(windowManagerService, 0);
            }
            LogUtils.logDebug("NavigationUtils","isSupportNavigationBar hasNavigationBar= " + hasNavigationBar);
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("NavigationUtils","isSupportNavigationBar error : ", e);
        }
        return hasNavigationBar;
    }

    public static boolean needsNavigationBarHandling(Context context){
        if(navigationChecked) {
            return navigationBarVisible;
        } else {
            // The flag is set before the lookup, so a failure is not retried. It leaves
            // navigationBarVisible false or the height at 0.
            navigationChecked = true;
            navigationBarVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && hasNavigationBarSystem();
            if(navigationBarVisible) try {
                Resources resources = context.getResources();
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                // getIdentifier returns 0 when the dimen is absent. getDimensionPixelSize(0) then
                // throws, and the catch leaves the height at 0.
                int naviBarHeight = resources.getDimensionPixelSize(resourceId);
                navigationBarHeight = naviBarHeight;
                LogUtils.logDebug("NavigationUtils","needDealNavigationBar() sNavigationBarHeight=" + navigationBarHeight);
            } catch (Exception e) {
                LogUtils.logErrorWithThrowable("NavigationUtils","needDealNavigationBar error : ", e);
            }
            return navigationBarVisible;
        }
    }

    /**
     * 设置虚拟按键颜色
     */
    public static void setNavigationBarColor2(Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if(activity.getWindow() == null){
                    return;
                }
                // The window needs the system-bar-backgrounds flag before it will draw a
                // navigation bar colour.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setNavigationBarColor(colorId);
            } catch (Exception e) {
                LogUtils.logErrorWithThrowable("NavigationUtils", "setNavigationBarColor error", e);
            }
        }
    }
}
