package com.torviria.widget.scrollbar;

/**
 * Raw string resource ids; resolve them through Resources to get text.
 */
public final class ScrollBarStrings {
    public static final int scrollBarLabel = 2131886349;
    public static final int scrollBarLabelAlt = 2131886350;
}
