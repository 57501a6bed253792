package com.torviria.widget.button;

/**
 * Six int constants named by ordinal; ButtonResIds has no getter for them, and its getStringOne
 * returns a LayoutIds value instead.
 */
public final class StringIds {
    public static final int buttonStringFive = 2131886599;
    public static final int buttonStringFour = 2131886596;
    public static final int buttonStringOne = 2131886084;
    public static final int buttonStringSix = 2131886597;
    public static final int buttonStringThree = 2131886595;
    public static final int buttonStringTwo = 2131886594;
}
