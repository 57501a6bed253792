/*
 * Holds six colour constants. SelectionHelper returns them from its colour getters, though not
 * always under matching names.
 */
package com.torviria.widget.selection;

/**
 * 选择控件的颜色资源常量类。
 */
public final class SelectionColors {
    public static final int colorCheckedNormal;
    public static final int colorCheckedPressed;
    public static final int colorDisabled;
    public static final int colorFocused;
    public static final int colorUncheckedNormal;
    public static final int colorUncheckedPressed;

    static {
        // These are assigned in a static block, so they are not compile-time constants and are not
        // inlined into callers.
        colorCheckedNormal = 2131100239;
        colorCheckedPressed = 2131100240;
        colorUncheckedNormal = 2131100244;
        colorUncheckedPressed = 2131100246;
        colorDisabled = 2131100250;
        colorFocused = 2131100247;
    }
}
