/*
 * Reports the default display's size as "width*height" in pixels and returns "0*0" when the
 * context is null, the window service or display is missing, or the query throws.
 */
package com.vivo.analytics.core.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.analytics.core.log.DLog;

public final class ScreenUtil {
    /**
     * The constructor throws, so no instance can be made and only the static method is used.
     */
    private ScreenUtil() {
        throw new UnsupportedOperationException("");
    }

    public static String getScreenSize(Context context) {
        if (context != null) {
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService("window");
                if (windowManager != null) {
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    if (defaultDisplay != null) {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        defaultDisplay.getMetrics(displayMetrics);
                        // For example, a 1080 by 2400 display yields "1080*2400".
                        return displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
                    }
                }
            } catch (Throwable e) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug("ScreenUtils", "screen width and height failed", e);
                }
            }
        }
        // Reached on every failure path, so callers always get a string in the same "width*height"
        // shape.
        return "0*0";
    }
}
