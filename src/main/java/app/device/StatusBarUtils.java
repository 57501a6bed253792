/*
 * Adjusts an Activity's status bar. On API 21 and newer it can make the bar transparent by
 * reflectively invoking Window.setStatusBarColor. Otherwise it sets a colour directly and toggles
 * the light-status-bar bit in the decor view's system UI visibility. doNothing has an empty body.
 */
package app.device;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 状态栏相关
 *
 */
public class StatusBarUtils {

    /**
     * 设置状态栏完全透明
     *
     * @param activity Activity
     */
    public static void setStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Sets the layout-in-overscan flag before coloring the bar.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN);
                Method declaredMethod = Window.class.getDeclaredMethod(
                        "setStatusBarColor", new Class[]{Integer.TYPE});
                declaredMethod.setAccessible(true);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Any reflection or window failure is swallowed, and any flags already added stay
                // in place.
                declaredMethod.invoke(activity.getWindow(), Color.TRANSPARENT);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Colours the status bar; with lightBar its icons turn dark so they stay readable on a light
     * colour.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean lightBar) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // This read-modify-write keeps every other visibility flag and changes only the
        // light-status-bar bit. For example, flags 0x400 with lightBar true become 0x2400.
        int flags = window.getDecorView().getSystemUiVisibility();
        window.getDecorView().setSystemUiVisibility(lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void doNothing(){

    }
}
