package com.tmall.ultraviewpager;

/**
 * Attribute ids read into a TypedArray, and the index of each one.
 */
public final class OooO0O0 {
    // Constant used to index into a TypedArray
    public static final int OooO = 7;

    // Constant used to index into a TypedArray
    public static final int OooO0O0 = 0;

    // Constant used to index into a TypedArray
    public static final int OooO0OO = 1;

    // Constant used to index into a TypedArray
    public static final int OooO0Oo = 2;

    // Constant used to index into a TypedArray
    public static final int OooO0o = 4;

    // Constant used to index into a TypedArray
    public static final int OooO0o0 = 3;

    // Constant used to index into a TypedArray
    public static final int OooO0oO = 5;

    // Constant used to index into a TypedArray
    public static final int OooO0oo = 6;

    /**
     * Order matters: each index constant above is the position of its id in this array, from 0 to
     * 7, so reordering the array breaks every lookup.
     */
    public static final int[] OooO00o = {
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
