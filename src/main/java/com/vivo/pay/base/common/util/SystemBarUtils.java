/*
 * Makes the navigation bar transparent and lays the window out full screen behind the system bars,
 * hiding navigation with sticky immersive mode. When NavigationBarUtils reports mode 0, its extra
 * flags are added; otherwise none are.
 */
package com.vivo.pay.base.common.util;

import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class SystemBarUtils {

    public static void setImmersiveBars(Window window) {
        if (window == null) {
            return;
        }

        int navigationFlags;
        View decorView = window.getDecorView();
        // The colour is applied before the decor null check, so it takes effect even when the
        // flags cannot be set.
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (decorView == null) {
            return;
        }
        if (NavigationBarUtils.getNavigationMode(decorView.getContext()) == 0) {
            navigationFlags = NavigationBarUtils.getNavigationBarFlags();
        } else {
            navigationFlags = 0;
        }
        // setSystemUiVisibility replaces the whole flag set, so flags set earlier are dropped
        // unless they are repeated here.
        decorView.setSystemUiVisibility(navigationFlags
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
