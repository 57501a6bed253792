/*
 * A styleable attribute array of six resource ids, with named indexes zero to five, for reading
 * values from attributes obtained with that array by position.
 */
package com.torviria.widget.recyclerview;

public final class StyleableIds {
    public static final int indexZero = 0;
    public static final int indexOne = 1;
    public static final int indexTwo = 2;
    public static final int indexThree = 3;
    public static final int indexFour = 4;
    public static final int indexFive = 5;
    public static final int[] styleableAttrs = {2130969924, 2130969941, 2130969942, 2130969943, 2130969944, 2130969945};
}
