/*
 * Groups integer constants for list-row dimensions under names for row height, top and bottom
 * padding, title and subtitle text sizes, icon size and margin, button height and width, divider
 * height and margins, and corner radius; it holds no logic.
 */
package com.torviria.widget.listitem;

public final class ListItemDimenRes {
    public static final int itemHeight = 2131100355;
    public static final int itemPaddingTop = 2131100342;
    public static final int itemPaddingBottom = 2131100343;
    public static final int titleTextSize = 2131100347;
    public static final int subtitleTextSize = 2131100349;
    public static final int iconSize = 2131100352;
    public static final int iconMargin = 2131100350;
    public static final int buttonHeight = 2131100353;
    public static final int buttonWidth = 2131100354;
    public static final int dividerHeight = 2131100357;
    public static final int dividerMarginStart = 2131100359;
    public static final int dividerMarginEnd = 2131100360;
    public static final int cornerRadius = 2131100363;
}
