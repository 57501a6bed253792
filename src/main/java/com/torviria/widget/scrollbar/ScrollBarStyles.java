package com.torviria.widget.scrollbar;

public final class ScrollBarStyles {
    public static final int scrollBarStyle = 2132017161;
}
