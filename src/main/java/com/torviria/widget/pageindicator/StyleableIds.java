/*
 * Pairs two attribute-id arrays with named int positions into them. styleableAttr1 to
 * styleableAttr23 take the values 0 to 22, each exactly once, which matches the 23 entries of
 * attrIds. styleableAttr24 to styleableAttr29 take 0 to 5, matching the six entries of
 * themeAttrIds. Because several names share a value across the two groups, the group decides which
 * array an index belongs to.
 */
package com.torviria.widget.pageindicator;

public final class StyleableIds {
    /**
     * Field names are not in value order: styleableAttr1 is 7, so it points at the eighth entry of
     * attrIds. styleableAttr2 is 0, pointing at the first.
     */
    public static final int styleableAttr1 = 7;
    public static final int styleableAttr10 = 9;
    public static final int styleableAttr11 = 10;
    public static final int styleableAttr12 = 12;
    public static final int styleableAttr13 = 11;
    public static final int styleableAttr14 = 13;
    public static final int styleableAttr15 = 14;
    public static final int styleableAttr16 = 16;
    public static final int styleableAttr17 = 15;
    public static final int styleableAttr18 = 17;
    public static final int styleableAttr19 = 22;
    public static final int styleableAttr2 = 0;
    public static final int styleableAttr20 = 19;
    public static final int styleableAttr21 = 18;
    public static final int styleableAttr22 = 20;
    public static final int styleableAttr23 = 21;
    public static final int styleableAttr24 = 0;
    public static final int styleableAttr25 = 1;
    public static final int styleableAttr26 = 3;
    public static final int styleableAttr27 = 2;
    public static final int styleableAttr28 = 4;
    public static final int styleableAttr29 = 5;
    public static final int styleableAttr3 = 1;
    public static final int styleableAttr4 = 2;
    public static final int styleableAttr5 = 4;
    public static final int styleableAttr6 = 3;
    public static final int styleableAttr7 = 5;
    public static final int styleableAttr8 = 6;
    public static final int styleableAttr9 = 8;
    /**
     * Entries are in ascending order, and the position of each one is what the styleableAttr1 to
     * styleableAttr23 constants refer to. Reordering or inserting an entry shifts every index
     * after it.
     */
    public static final int[] attrIds = {2130968921, 2130968925, 2130968928, 2130969131, 2130969213, 2130969214, 2130969216,
            2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
            2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969776, 2130969777};
    /**
     * Also ascending, and it repeats five ids from attrIds under new positions 1 to 5.
     * styleableAttr26 is 3, so it selects the fourth entry here, not in attrIds.
     */
    public static final int[] themeAttrIds = {16842904, 2130969131, 2130969216, 2130969226, 2130969230, 2130969231};
}
