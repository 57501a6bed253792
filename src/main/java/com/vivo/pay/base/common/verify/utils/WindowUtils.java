/*
 * Window helpers for the verification screens. addSecureFlag sets FLAG_SECURE, which keeps the
 * window out of screenshots and recordings. hideSystemBars lays the window out full screen with
 * hidden, sticky-immersive navigation and a transparent navigation bar.
 */
package com.vivo.pay.base.common.verify.utils;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {

    public static void addSecureFlag(Window window) {
        if (window == null)
            return;

        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static void hideSystemBars(Window window) {
        if (window == null)
            return;

        final View decorView = window.getDecorView();
        // The bar color is set before the decor view is checked, so it applies even when no decor
        // view is returned.
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (decorView == null)
            return;

        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Home, back and recents are disabled only when the navigation setting reads 0. If the
        // reflective lookup fails, that mask is 0 and nothing extra is added.
        if(FingerRectUtils.getNavigationMode(decorView.getContext()) == 0){
            systemUiVisibility |= FingerRectUtils.getStatusBarDisableFlags();
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
    }
}
