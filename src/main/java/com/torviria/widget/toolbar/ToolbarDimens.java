/*
 * Static helpers that turn a value into pixels for a given font size level, all resolved by
 * ToolbarSizeBase.dimenToPxDirect.
 */
package com.torviria.widget.toolbar;

import android.content.Context;

public interface ToolbarDimens {
    /**
     * Gives the same result as dimenToPxDirect; it adds no logic of its own.
     */
    static int dimenToPx(int fontSizeLevel, Context context, float value) {
        return dimenToPxDirect(fontSizeLevel, context, value);
    }

    static int dimenToPxDirect(int fontSizeLevel, Context context, float value) {
        return ToolbarSizeBase.dimenToPxDirect(fontSizeLevel, context, value);
    }

    // Falls back to defaultValue when the resolved size is zero.
    static int dimenToPxOrDefault(int fontSizeLevel, Context context, float value, int defaultValue) {
        int dimensValue = dimenToPxDirect(fontSizeLevel, context, value);
        return dimensValue != 0 ? dimensValue : defaultValue;
    }
}
