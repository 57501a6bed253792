/*
 * Holds fixed tables of attribute resource ids as int arrays, plus named int constants that can
 * serve as positions within those arrays. Nothing is computed here: the final class only exposes
 * static constants for other dialog code to read.
 */
package com.torviria.widget.dialog;

public final class DialogStyleables {
    /**
     * This array has two entries, so only positions 0 and 1 are valid for it. Any constant above 1
     * used against this array would throw ArrayIndexOutOfBoundsException.
     */
    public static final int[] buttonAttrs = {2130969479, 2130969482};
    public static final int attrZero = 0;
    public static final int attrOne = 1;
    public static final int attrNine = 9;
    /**
     * This array also has two entries, so the same 0 and 1 bounds apply.
     */
    public static final int[] listAttrs = {16842904, 2130968927};
    /**
     * attrZeroAlt and attrZeroBeta both equal attrZero, so all three name position 0 of whichever
     * array they are used with.
     */
    public static final int attrZeroAlt = 0;
    public static final int attrZeroBeta = 0;
    /**
     * These constants are declared out of numeric order (36 before 33, 107 before 104), so their
     * order here says nothing about their order in the arrays.
     */
    public static final int attrSeven = 7;
    public static final int attrEighteen = 18;
    public static final int attrTwentyTwo = 22;
    public static final int attrTwentySeven = 27;
    public static final int attrThirtySix = 36;
    public static final int attrThirtyThree = 33;
    public static final int attrFiftyEight = 58;
    public static final int attrFiftyNine = 59;
    public static final int attrEightyFive = 85;
    public static final int attrSixty = 60;
    public static final int attrNinetyFour = 94;
    public static final int attrOneOhSeven = 107;
    public static final int attrOneOhFour = 104;
    public static final int attrNinetyFive = 95;
    public static final int attrOneOhFive = 105;
    public static final int attrOneOhSix = 106;
    public static final int attrOneOhNine = 109;
    public static final int attrOneOhEight = 108;
    public static final int attrOneOhTwelve = 112;
    public static final int attrOneOhSixteen = 116;
    public static final int attrOneOhThirteen = 113;
    public static final int attrOneOhSeventeen = 117;
    public static final int attrOneTwenty = 120;
    /**
     * This array holds 125 entries, so valid positions run from 0 to 124, and the largest constant
     * here, attrOneTwenty at 120, falls inside that range. Inserting or removing an entry shifts
     * every later position, so each constant past that spot would then name a different id.
     */
    public static final int[] dialogAttrs = {16842994, 2130968603, 2130968604, 2130968605, 2130968648, 2130968649, 2130968710, 2130968733,
            2130968786, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941,
            2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949,
            2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957,
            2130968958, 2130968959, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966,
            2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974,
            2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982,
            2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990,
            2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998,
            2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006,
            2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014,
            2130969015, 2130969016, 2130969018, 2130969019, 2130969020, 2130969022, 2130969023, 2130969024,
            2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032,
            2130969033, 2130969034, 2130969153, 2130969378, 2130969379, 2130969456, 2130969457, 2130969458,
            2130969620, 2130969621, 2130969790, 2130969981, 2130969982, 2130969983, 2130969984, 2130969985,
            2130969986, 2130969987, 2130969988, 2130969989, 2130969990};
}
