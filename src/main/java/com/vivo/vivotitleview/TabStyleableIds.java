/*
 * Holds index constants into the attribute arrays below, plus the arrays themselves. Several names
 * share a value; for example 1 is used by three names.
 */
package com.vivo.vivotitleview;

/**
 * 样式属性数组及其下标常量类
 */
public final class TabStyleableIds {
    public static final int styleableIndexOne = 1;
    public static final int styleableIndexZero = 0;
    public static final int tabWidthIndex = 1;
    public static final int styleableIndexTwo = 2;
    public static final int tabColorIndex = 4;
    public static final int tabDrawableIndex = 3;
    public static final int tabDividerIndex = 0;
    public static final int tabHeightIndex = 2;
    public static final int styleableIndexThree = 3;
    public static final int tabSpacingIndex = 1;
    public static final int tabPaddingIndex = 0;
    public static final int tabTextIndex = 3;
    public static final int tabBackgroundIndex = 4;
    public static final int tabMarginIndex = 6;
    public static final int tabIconIndex = 5;
    public static final int tabStyleIndex = 8;
    public static final int tabSelectorIndex = 10;
    public static final int tabLabelIndex = 9;

    /**
     * Five entries, so only indices 0 to 4 are valid with this array; TabSelector reads indices 0
     * to 4 from it.
     */
    public static final int[] tabAttrs = new int[]{
            2130969691,
            2130969703,
            2130969704,
            2130969713,
            2130969719};

    /**
     * Four entries, valid indices 0 to 3.
     */
    public static final int[] tabStateAttrs = new int[]{
            2130969791,
            2130969792,
            2130969794,
            2130969795};

    /**
     * Eleven entries, the widest range of indices, 0 to 10.
     */
    public static final int[] marqueeAttrs = new int[]{
            16843050,
            16843072,
            16843564,
            2130969201,
            2130969202,
            2130969284,
            2130969461,
            2130969562,
            2130969752,
            2130969763,
            2130969764};
}
