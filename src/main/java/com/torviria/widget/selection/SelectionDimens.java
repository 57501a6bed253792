/*
 * Holds two dimension ids. SelectionHelper.getCheckedColor reads one of them as a pixel size,
 * choosing it by device type.
 */
package com.torviria.widget.selection;

/**
 * 选择控件的尺寸资源常量类。
 */
public final class SelectionDimens {
    public static final int dimenStateInset;
    public static final int dimenStateRadius;

    static {
        dimenStateRadius = 2131166525;
        dimenStateInset = 2131166526;
    }
}
