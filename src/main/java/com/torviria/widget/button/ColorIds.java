/*
 * Int constants for the button package. ButtonResIds returns all of them except buttonColorPrimary
 * and buttonColorSecondary. It returns buttonColorOutline from both getColorEleven and
 * getStyleableOne, so a change to that value reaches both getters.
 */
package com.torviria.widget.button;

public final class ColorIds {
    public static final int buttonColorBackground = 2131100151;
    public static final int buttonColorBorder = 2131100149;
    public static final int buttonColorDisabled = 2131100159;
    public static final int buttonColorHighlight = 2131100161;
    public static final int buttonColorHint = 2131100171;
    public static final int buttonColorIcon = 2131100158;
    public static final int buttonColorOutline = 2131100174;
    public static final int buttonColorPressed = 2131100153;
    public static final int buttonColorPrimary = 2131099967;
    public static final int buttonColorRipple = 2131100155;
    public static final int buttonColorSecondary = 2131099968;
    public static final int buttonColorShadow = 2131100165;
    public static final int buttonColorStroke = 2131100167;
    public static final int buttonColorText = 2131100146;
}
