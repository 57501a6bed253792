/*
 * Holds start and end selection style values, assigned in a static block.
 */
package com.torviria.widget.selection;

/**
 * 选择控件的资源常量类。
 */
public final class SelectionStyles {
    public static final int styleSelectionEnd;
    public static final int styleSelectionStart;

    static {
        styleSelectionStart = 2131821352;
        styleSelectionEnd = 2131821353;
    }
}
