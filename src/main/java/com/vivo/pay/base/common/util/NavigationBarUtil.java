/*
 * Controls how activity windows draw under the system bars and reports changes to the navigation
 * bar. enableEdgeToEdge and restoreSystemWindows switch the same window settings in opposite
 * directions, but only on API 30 and later. applyStatusBarPadding pads a root view by the
 * status-bar inset. observeNavBarRaised decides "raised" from two system settings, gesture
 * navigation and the task bar. It notifies its listener on the first insets pass and after that
 * only when the result changes. Most methods catch and log exceptions instead of passing them on.
 */
package com.vivo.pay.base.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.provider.Settings;
import android.util.FtFeature;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.ColorIds;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class NavigationBarUtil {


    public static void updateHomeIndicator(Activity activity) {
        // Night mode passes 1 and day mode passes 0; in gesture navigation setHomeIndicatorState
        // returns without doing anything.
        int type = NightModeUtils.isNightModeEnabled(activity) ? 1 : 0;
        setHomeIndicatorState(activity, type);
    }

    public static void applyStatusBarPadding(View rootView, WindowInsets windowInsets, boolean applyStatusBar, int statusBarColor) {
        try {
            // Does nothing below API 30 or when the view or insets are null. Only the top padding
            // comes from the insets, and the other three sides are set to 0.
            if (rootView != null && windowInsets != null && Build.VERSION.SDK_INT >= 30) {
                Insets statusBars = windowInsets.getInsets(WindowInsets.Type.statusBars());
                rootView.setPadding(0, applyStatusBar ? statusBars.top : 0, 0, 0);
                // A color of 0 selects the default ColorIds.colorId9. Any other value is used as a
                // color resource ID, not as a raw ARGB value.
                if (statusBarColor == 0) {
                    rootView.setBackgroundColor(ContextCompat.getColor(BaseLib.getContext(), ColorIds.colorId9));
                } else {
                    rootView.setBackgroundColor(ContextCompat.getColor(BaseLib.getContext(),statusBarColor));
                }
            }
        }catch (Exception e){
            LogUtil2.e("NavigationUtils", e.getMessage());
        }

    }

    /**
     * 沉浸式应用在页面
     */
    private static void applyEdgeToEdge(Window window) {
        int current = Build.VERSION.SDK_INT;
        if (current >= 30) {
            try {
                WindowManager.LayoutParams attrs = window.getAttributes();
                // Removes the navigation-bar bit from the fit-insets types so the window is no
                // longer laid out inside that bar; restoreSystemWindows adds it back.
                attrs.setFitInsetsTypes(attrs.getFitInsetsTypes() & ~(WindowInsets.Type.navigationBars()));
                //取消 NavBar
                window.setDecorFitsSystemWindows(false);
                // A fully transparent navigation bar. Contrast enforcement is off so the
                // system does not add a scrim over it.
                window.setNavigationBarColor(Color.TRANSPARENT);
                window.setNavigationBarContrastEnforced(false);
                View decorView = window.getDecorView();
                // ORs the light-navigation-bar flag into the existing flags instead of replacing
                // them.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } catch (Exception e) {
                LogUtil2.e("NavigationUtils", "setPageImmersion" + e);
            }
        }

    }

    /**
     * 是否开启了任务栏
     */
    public static boolean isTaskBarShown() {
        try {
            // Only a stored value of exactly 1 counts as shown. A missing setting makes getInt
            // without a default throw, which is reported as false.
            return Settings.Secure.getInt(BaseLib.getContext().getContentResolver(), "pref_task_bar_show_for_others") == 1;
        } catch (Exception e) {
            LogUtil2.e("NavigationUtils", " getLauncherTaskBarShow error " + e.getMessage());
            return false;
        }
    }

    /**
     * 任务栏是否开启
     */
    public static boolean isTaskBarEnabled(){
        // Short-circuits, so the launcher setting is read only on devices where the task bar is
        // supported.
        return DeviceFeatureUtils.isTaskBarSupported() && isTaskBarShown();
    }

    /**
     * 监听导航栏是否被拉起
     */
    public static void observeNavBarRaised(final Activity activity, View contentView,final NavigationBarListener listener) {
        try {
            if (activity == null || contentView == null) return;
            // Without this system feature no insets listener is installed, and the callback never
            // fires.
            if (!FtFeature.isFeatureSupport("vivo.software.immersive.v2")) {
                return;
            }
            // firstInsetsApplied forces one callback on the first insets pass, and lastRaised
            // keeps the last reported value so later passes notify only when it changes.
            final AtomicBoolean firstInsetsApplied = new AtomicBoolean(true);
            final AtomicBoolean lastRaised = new AtomicBoolean(false);
            // Replaces any insets listener already set on this view.
            contentView.setOnApplyWindowInsetsListener (new View.OnApplyWindowInsetsListener() {

                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // Raised means gesture navigation is off and there is no task bar: with both
                    // off this is true, and with either on it is false.
                    boolean raised = !isGestureNavigation(activity) && !isTaskBarEnabled();
                    if (listener != null) {
                        if (firstInsetsApplied.get() || lastRaised.get() != raised) {
                            firstInsetsApplied.set(false);
                            lastRaised.set(raised);
                            listener.onInsetsChanged(raised, v, insets);
                        }
                    }
                    // Returns the insets it received without changing them.
                    return insets;
                }
            });
        } catch (Exception e) {
            LogUtil2.e("NavigationUtils", "navigationBarIsRaised error " + e);
        }
    }

    /**
     * 是否是全面屏手势
     */
    public static boolean isGestureNavigation(Context context) {
        // Returns true when navigation_gesture_on reads a non-zero value, false when it reads 0
        // or is absent (the default is 0), and false on error.
        try {
            return Settings.Secure.getInt(
                    context.getContentResolver(), "navigation_gesture_on", 0) != 0;
        }catch (Exception e){
            return false;
        }

    }

    public static void observeDecorInsets(Activity activity,NavigationBarListener listener) {
        // Returns silently when the activity or its window is null; otherwise the decor view is
        // the view that gets watched.
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null && window.getDecorView() != null) {
                observeNavBarRaised(activity,window.getDecorView(),listener);
            }
        }
    }

    /**
     * 恢复 Window 系统默认行为
     */
    public static void restoreSystemWindows(Window window) {
        if (window == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 30) {
            try {
                WindowManager.LayoutParams attrs = window.getAttributes();
                // Adds the navigation-bar bit back, so the window again fits inside that bar and
                // the decor fits system windows.
                attrs.setFitInsetsTypes(attrs.getFitInsetsTypes() | (WindowInsets.Type.navigationBars()));
                window.setDecorFitsSystemWindows(true);
                window.setNavigationBarContrastEnforced(true);
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } catch (Exception e) {
                LogUtil2.e("NavigationUtils", "setPageImmersion" + e);
            }
        }

    }

    public static void setHomeIndicatorState(Activity activity, int lightMode) {
        // 手势模式 不额外设置 HomeIndicatorState
        if (NavigationBarUtil.isGestureNavigation(activity)) {
            return;
        }
        try {
            // Class.forName and Class.getMethod are themselves invoked through reflection to reach
            // Window.setHomeIndicatorState(int). If the method is absent, the exception is logged
            // and the window is left as it was.
            Class<?> cls = (Class<?>) Class.class.getDeclaredMethod("forName", String.class).invoke(null, "android.view.Window");
            Method method = (Method) Class.class.getDeclaredMethod("getMethod", String.class, Class[].class).
                    invoke(cls, "setHomeIndicatorState", new Class[]{int.class});
            method.invoke(activity.getWindow(), lightMode);
        } catch (Exception e) {
            LogUtil2.e("NavigationUtils", "setNavGestureBarColor error" + e);
        }
    }

    public static void setNavBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (activity.getWindow() == null) return;
                // The window must draw system-bar backgrounds for setNavigationBarColor to take
                // effect. Here color is a raw ARGB value, unlike in applyStatusBarPadding.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setNavigationBarColor(color);
            } catch (Exception e) {
                LogUtil2.e("NavigationUtils", "setNavigationBarColor error" + e);
            }
        }
    }

    /**
     * 启用 Window 沉浸式效果
     */
    public static void enableEdgeToEdge(Activity activity) {
        if (activity != null) {
            // On API levels below 30 applyEdgeToEdge changes nothing.
            applyEdgeToEdge(activity.getWindow());
        }
    }
}
