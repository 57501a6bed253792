package com.torviria.widget.blank;

public final class LayoutRes {
    /**
     * Single layout resource id for this package.
     */
    public static final int blankLayout = 2131558706;
}
