package com.tmall.ultraviewpager;

/**
 * Attribute ids read into a TypedArray, and the index of each one.
 */
public final class OooO0O0 {
    // Constant used to index into a TypedArray
    public static final int UltraViewPager_upv_scrollmode = 7;

    // Constant used to index into a TypedArray
    public static final int UltraViewPager_upv_automeasure = 0;

    // Constant used to index into a TypedArray
    public static final int UltraViewPager_upv_autoscroll = 1;

    // Constant used to index into a TypedArray
    public static final int UltraViewPager_upv_disablescroll = 2;

    // Constant used to index into a TypedArray
    public static final int UltraViewPager_upv_itemratio = 4;

    // Constant used to index into a TypedArray
    public static final int UltraViewPager_upv_infiniteloop = 3;

    // Constant used to index into a TypedArray
    public static final int UltraViewPager_upv_multiscreen = 5;

    // Constant used to index into a TypedArray
    public static final int UltraViewPager_upv_ratio = 6;

    /**
     * Order matters: each index constant above is the position of its id in this array, from 0 to
     * 7, so reordering the array breaks every lookup.
     */
    public static final int[] UltraViewPager = {
        2130969835,
        2130969836,
        2130969837,
        2130969838,
        2130969839,
        2130969840,
        2130969841,
        2130969842
    };
}
