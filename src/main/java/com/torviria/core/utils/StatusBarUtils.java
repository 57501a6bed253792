/*
 * Reads the platform dimen "status_bar_height" by name; a null Context or a missing resource gives
 * a height of 0.
 */
package com.torviria.core.utils;

import android.content.Context;

public class StatusBarUtils {
    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context){
        return ResourcesUtils.getDimensionPixelSizeSafe(context, ResourcesUtils.getIdentifierSafe(context, "status_bar_height", "dimen", "android"));
    }
}
