package com.vivo.pay.base.common.util;

import android.content.Context;
import android.view.View;

import com.vivo.pay.base.common.verify.utils.FingerRectUtils;

/**
 * Navigation bar mode and the system UI flags that go with the three-button bar.
 */
public class NavigationBarUtils {

    /**
     * 0 for the three-button bar, 1 for gestures, -1 when unknown.
     */
    public static int getNavigationMode(Context context) {
        // The navigation mode is read on every call, so a mode switch in the settings is seen at
        // once.
        return FingerRectUtils.getNavigationMode(context);
    }

    /**
     * Flags for a three-button bar drawn over a light background.
     */
    public static int getNavigationBarFlags() {
        // This flag draws the bar's buttons dark. It takes effect from API 26.
        return View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
    }
}
