package com.torviria.widget.scrollbar;

/**
 * Holds the resource id of the scroll bar thumb drawable.
 */
public final class ScrollBarDrawables {
    public static final int scrollBarThumb = 2131231841;
}
