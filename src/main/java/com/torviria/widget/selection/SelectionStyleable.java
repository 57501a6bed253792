/*
 * Holds the checkbox and radio attribute arrays, with eight and five entries, which share the same
 * first value, plus the state and variant index constants.
 */
package com.torviria.widget.selection;

/**
 * 控件 style 属性数组及其索引。
 */
public final class SelectionStyleable {
    public static final int[] attrsCheckbox = {16843699, 2130968600, 2130968601, 2130968602, 2130968793, 2130968794, 2130968795, 2130969833};
    public static final int[] attrsRadio = {16843699, 2130968608, 2130968609, 2130969524, 2130969525};
    public static final int indexActivatedState;
    public static final int indexCheckedState;
    public static final int indexCount;
    public static final int indexDisabledState;
    public static final int indexFocusedState;
    public static final int indexHoverState;
    public static final int indexPressedState;
    public static final int indexUncheckedState;
    public static final int indexVariantFive;
    public static final int indexVariantFour;
    public static final int indexVariantOne;
    public static final int indexVariantThree;
    public static final int indexVariantTwo;

    static {
        // These are assigned in a static block, so the indices are not constant expressions and
        // cannot be used as switch case labels.
        indexCount = 7;
        // The state indices cover 0 to 6 once each, with focused at 3 and disabled at 4.
        // indexCount is 7, the row count of SelectionStateTable's arrays.
        indexCheckedState = 0;
        indexUncheckedState = 1;
        indexPressedState = 2;
        indexDisabledState = 4;
        indexFocusedState = 3;
        indexHoverState = 5;
        indexActivatedState = 6;
        indexVariantOne = 0;
        indexVariantTwo = 1;
        indexVariantFour = 3;
        indexVariantThree = 2;
        indexVariantFive = 4;
    }
}
