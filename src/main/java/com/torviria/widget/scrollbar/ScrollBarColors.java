package com.torviria.widget.scrollbar;

/**
 * Resource ids for thumb, track and background colors, in normal and pressed states.
 */
public final class ScrollBarColors {
    public static final int colorThumb = 2131100397;
    public static final int colorTrack = 2131100399;
    public static final int colorThumbPressed = 2131100400;
    public static final int colorTrackPressed = 2131100401;
    public static final int colorBackground = 2131100402;
}
