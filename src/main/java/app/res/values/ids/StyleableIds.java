/*
 * Pairs int arrays with int indices into them, where an index picks one entry of its array by
 * position. styleableId1 to styleableId15 index the fifteen-entry styleableIdArray1. The
 * circularIndicator fields do the same for a styleable array and its indices in the generated R
 * class.
 */
package app.res.values.ids;

public final class StyleableIds {
    // Attribute indices into styleableIdArray1
    public static final int styleableId1 = 7;
    /**
     * Together with styleableId1, the fifteen indices cover 0 to 14 exactly once each, so every
     * entry of styleableIdArray1 has one name. Name order is not index order: styleableId5 is 4
     * and styleableId6 is 3.
     */
    public static final int styleableId2 = 0;
    public static final int styleableId3 = 1;
    public static final int styleableId4 = 2;
    public static final int styleableId5 = 4;
    public static final int styleableId6 = 3;
    public static final int styleableId7 = 5;
    public static final int styleableId8 = 6;
    public static final int styleableId9 = 8;
    public static final int styleableId10 = 9;
    public static final int styleableId11 = 10;
    public static final int styleableId12 = 12;
    public static final int styleableId13 = 11;
    public static final int styleableId14 = 13;
    public static final int styleableId15 = 14;

    public static final int styleableId16 = 0;

    /**
     * The values 1 and 0 here both fall within the two entries of styleableIdArray3.
     */
    public static final int styleableId17 = 1;
    public static final int styleableId18 = 0;

    /**
     * Entry order matters because indices select by position; for example styleableId1 = 7 picks
     * 2130969995, so inserting or reordering entries shifts what each index reads. All readers
     * share this one array, so its contents must not be written.
     */
    public static final int[] styleableIdArray1 = new int[]{
        16843065, 2130969237, 2130969974, 2130969991, 2130969992, 2130969993,
        2130969994, 2130969995, 2130969996, 2130970002, 2130970004, 2130970005,
        2130970015, 2130970016, 2130970017
    };

    /**
     * Has one entry, so 0 is its only in-range index.
     */
    public static final int[] styleableIdArray2 = new int[]{
        2130969938
    };

    public static final int[] styleableIdArray3 = new int[]{
        2130968606, 2130968607
    };

    // Named styleables and indices the views read, pointing at the declared styleables.
    public static final int[] circularIndicator = com.vivo.nfcbaseapp.R.styleable.circularIndicator;
    /**
     * Each index is a position inside the circularIndicator array above, following the R.styleable
     * naming of array name, underscore, attribute name. Use them only on a TypedArray obtained
     * with that array.
     */
    public static final int circularIndicatorAlignment = com.vivo.nfcbaseapp.R.styleable.circularIndicator_circularIndicatorAlignment;
    public static final int circularIndicatorCapRadius = com.vivo.nfcbaseapp.R.styleable.circularIndicator_circularIndicatorCapRadius;
    public static final int circularIndicatorColors = com.vivo.nfcbaseapp.R.styleable.circularIndicator_circularIndicatorColors;
    public static final int circularIndicatorDirection = com.vivo.nfcbaseapp.R.styleable.circularIndicator_circularIndicatorDirection;
    public static final int circularIndicatorGrowthMode = com.vivo.nfcbaseapp.R.styleable.circularIndicator_circularIndicatorGrowthMode;
    public static final int circularIndicatorInset = com.vivo.nfcbaseapp.R.styleable.circularIndicator_circularIndicatorInset;
    public static final int circularIndicatorRounded = com.vivo.nfcbaseapp.R.styleable.circularIndicator_circularIndicatorRounded;
    public static final int circularIndicatorSize = com.vivo.nfcbaseapp.R.styleable.circularIndicator_circularIndicatorSize;
    public static final int circularIndicatorStrokeWidth = com.vivo.nfcbaseapp.R.styleable.circularIndicator_circularIndicatorStrokeWidth;
    public static final int circularIndicatorTrackColor = com.vivo.nfcbaseapp.R.styleable.circularIndicator_circularIndicatorTrackColor;
    public static final int circularIndicatorType = com.vivo.nfcbaseapp.R.styleable.circularIndicator_circularIndicatorType;
}
