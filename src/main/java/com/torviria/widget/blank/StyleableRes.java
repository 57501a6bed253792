package com.torviria.widget.blank;

public final class StyleableRes {
    /**
     * Attribute id arrays for obtainStyledAttributes. The styleableIndex values below are
     * positions in these arrays.
     */
    public static final int[] attrArrayA = {16842904};
    public static final int[] attrArrayB = {2130968688, 2130968689, 2130968711, 2130968712, 2130968787, 2130968788, 2130969106, 2130969132, 2130969148, 2130969183, 2130969185, 2130969243, 2130969483, 2130969583, 2130969952, 2130969953, 2130969954, 2130969955, 2130969956, 2130969957, 2130969958, 2130969959, 2130969960, 2130969961, 2130969962, 2130969963};
    /**
     * Several indices share values (index2 and index3 are both 0), so two names can read the same
     * attribute.
     */
    public static final int styleableIndex1 = 6;
    public static final int styleableIndex10 = 9;
    public static final int styleableIndex11 = 11;
    public static final int styleableIndex12 = 10;
    public static final int styleableIndex13 = 12;
    public static final int styleableIndex14 = 13;
    public static final int styleableIndex15 = 24;
    public static final int styleableIndex16 = 16;
    public static final int styleableIndex17 = 25;
    public static final int styleableIndex2 = 0;
    public static final int styleableIndex3 = 0;
    public static final int styleableIndex4 = 2;
    public static final int styleableIndex5 = 1;
    public static final int styleableIndex6 = 4;
    public static final int styleableIndex7 = 5;
    public static final int styleableIndex8 = 7;
    public static final int styleableIndex9 = 8;
}
