/*
 * Computes perceived brightness as a weighted sum of a packed color's red, green and blue
 * channels, ignoring alpha: black gives 0 and white gives 255.
 */
package com.torviria.core.utils;

import android.graphics.Color;

/**
 * 获取颜色亮度
 */
public class ColorLuminanceUtils {

    public static float getLuminance(int color) {
        return 0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color);
    }
}
