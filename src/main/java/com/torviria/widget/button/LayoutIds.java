package com.torviria.widget.button;

/**
 * Two int constants: getLayoutOne returns the second and getStringOne returns the first.
 */
public final class LayoutIds {
    public static final int buttonLayoutOne = 2131427345;
    public static final int buttonLayoutTwo = 2131427346;
}
