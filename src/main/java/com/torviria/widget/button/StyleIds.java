package com.torviria.widget.button;

/**
 * Eight int constants named by ordinal; no ButtonResIds getter returns any of them, and its
 * getStyleTwo returns a ColorIds value instead.
 */
public final class StyleIds {
    public static final int buttonStyleEight = 2131821351;
    public static final int buttonStyleFive = 2131821348;
    public static final int buttonStyleFour = 2131821346;
    public static final int buttonStyleOne = 2131821342;
    public static final int buttonStyleSeven = 2131821349;
    public static final int buttonStyleSix = 2131821347;
    public static final int buttonStyleThree = 2131821344;
    public static final int buttonStyleTwo = 2131821343;
}
