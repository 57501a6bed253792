/*
 * Sixteen int constants named by ordinal, and a ButtonResIds getter returns each one. The ordinal
 * in a constant's name is unrelated to the number in the name of the getter that returns it.
 */
package com.torviria.widget.button;

public final class DimenIds {
    public static final int buttonDimenEight = 2131166041;
    public static final int buttonDimenEleven = 2131166047;
    public static final int buttonDimenFifteen = 2131166059;
    public static final int buttonDimenFive = 2131166037;
    public static final int buttonDimenFour = 2131166035;
    public static final int buttonDimenFourteen = 2131166057;
    public static final int buttonDimenNine = 2131166043;
    public static final int buttonDimenOne = 2131166026;
    public static final int buttonDimenSeven = 2131166044;
    public static final int buttonDimenSix = 2131166036;
    /**
     * Returned by getAttrByState only when its flag is false and i equals 1.
     */
    public static final int buttonDimenSixteen = 2131166061;
    public static final int buttonDimenTen = 2131166045;
    /**
     * Returned by getAttrByState whenever its flag is true.
     */
    public static final int buttonDimenThirteen = 2131166058;
    public static final int buttonDimenThree = 2131166030;
    public static final int buttonDimenTwelve = 2131166052;
    public static final int buttonDimenTwo = 2131166029;
}
