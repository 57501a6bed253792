package com.torviria.widget.scrollbar;

/**
 * Dimension resource ids, not pixel values. textStyler reads minWidth, minHeight and marginEnd
 * through Resources.
 */
public final class ScrollBarDimens {
    public static final int elevation = 2131167324;
    public static final int trackInset = 2131167310;
    public static final int thumbRadius = 2131167312;
    /**
     * The end margin of the scroll bar popup view.
     */
    public static final int marginEnd = 2131167314;
    /**
     * The minimum height of scroll bar popup view.
     */
    public static final int minHeight = 2131167315;
    public static final int thumbInset = 2131167319;
    /**
     * The minimum width of scroll bar popup view.
     */
    public static final int minWidth = 2131167317;
    public static final int fadeOffset = 2131167321;
    public static final int slideOffset = 2131167322;
}
