package com.torviria.widget.button;

/**
 * Static getters that hand out the package's int constants. getAttr methods return DimenIds
 * values, the getColor methods plus getStyleTwo and getStyleableOne return ColorIds values, and
 * getLayoutOne and getStringOne return LayoutIds values. The number in a getter's name does not
 * follow the number in the constant it returns (getAttrOne gives buttonDimenFour), so go by the
 * returned field when changing a caller.
 */
public class ButtonResIds {
    /**
     * z takes priority: true gives buttonDimenThirteen whatever i is. Otherwise i equal to 1 gives
     * buttonDimenSixteen, and any other i, such as 0 or 2, gives buttonDimenFifteen.
     */
    public static int getAttrByState(boolean z, int i) {
        return z ? DimenIds.buttonDimenThirteen : i == 1 ? DimenIds.buttonDimenSixteen : DimenIds.buttonDimenFifteen;
    }

    public static int getAttrEight() {
        return DimenIds.buttonDimenNine;
    }

    public static int getAttrEleven() {
        return DimenIds.buttonDimenEight;
    }

    public static int getAttrFive() {
        return DimenIds.buttonDimenOne;
    }

    public static int getAttrFour() {
        return DimenIds.buttonDimenTwo;
    }

    public static int getAttrNine() {
        return DimenIds.buttonDimenTen;
    }

    public static int getAttrOne() {
        return DimenIds.buttonDimenFour;
    }

    public static int getAttrSeven() {
        return DimenIds.buttonDimenSeven;
    }

    public static int getAttrSix() {
        return DimenIds.buttonDimenFive;
    }

    public static int getAttrTen() {
        return DimenIds.buttonDimenEleven;
    }

    public static int getAttrThirteen() {
        return DimenIds.buttonDimenFourteen;
    }

    public static int getAttrThree() {
        return DimenIds.buttonDimenThree;
    }

    public static int getAttrTwelve() {
        return DimenIds.buttonDimenTwelve;
    }

    public static int getAttrTwo() {
        return DimenIds.buttonDimenSix;
    }

    public static int getColorEight() {
        return ColorIds.buttonColorStroke;
    }

    public static int getColorEleven() {
        return ColorIds.buttonColorOutline;
    }

    public static int getColorFive() {
        return ColorIds.buttonColorBorder;
    }

    public static int getColorFour() {
        return ColorIds.buttonColorRipple;
    }

    public static int getColorNine() {
        return ColorIds.buttonColorShadow;
    }

    public static int getColorOne() {
        return ColorIds.buttonColorHighlight;
    }

    public static int getColorSeven() {
        return ColorIds.buttonColorIcon;
    }

    public static int getColorSix() {
        return ColorIds.buttonColorDisabled;
    }

    public static int getColorTen() {
        return ColorIds.buttonColorHint;
    }

    public static int getColorThree() {
        return ColorIds.buttonColorText;
    }

    public static int getColorTwo() {
        return ColorIds.buttonColorPressed;
    }

    public static int getLayoutOne() {
        return LayoutIds.buttonLayoutTwo;
    }

    /**
     * Reads LayoutIds, as getLayoutOne does, and returns the other of its two values.
     */
    public static int getStringOne() {
        return LayoutIds.buttonLayoutOne;
    }

    /**
     * Returns a ColorIds value, so changing a color constant here also changes what this style
     * getter yields.
     */
    public static int getStyleTwo() {
        return ColorIds.buttonColorBackground;
    }

    public static int getStyleableOne() {
        return ColorIds.buttonColorOutline;
    }
}
