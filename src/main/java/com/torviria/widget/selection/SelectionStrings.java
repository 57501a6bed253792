/*
 * Holds a default and a checked checkbox style value, both set when the class initialises.
 */
package com.torviria.widget.selection;

/**
 * 选择控件的资源常量类。
 */
public final class SelectionStrings {
    public static final int styleCheckboxChecked;
    public static final int styleCheckboxDefault;

    static {
        styleCheckboxDefault = 2131886602;
        styleCheckboxChecked = 2131886618;
    }
}
