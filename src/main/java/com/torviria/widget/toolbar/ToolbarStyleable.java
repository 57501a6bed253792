/*
 * Pairs five int arrays of resource ids, built once in the static initializer, with a run of small
 * int constants from 0 to 59. The array entries are the ids, and the small constants are plain
 * numbers that repeat across names and follow no name order. No code here links a constant to a
 * particular array, so the lengths and orders below are what any change must respect.
 */
package com.torviria.widget.toolbar;

public final class ToolbarStyleable {
    /**
     * Assigned only in the static initializer; final fixes each array reference, not the array's
     * contents.
     */
    public static final int[] styleableIds1;
    public static final int[] styleableIds2;
    public static final int[] styleableIds3;
    public static final int[] styleableIds4;
    public static final int[] styleableIds5;
    /**
     * 01 to 05 hold 2, 4, 10, 11 and 12, all below 13, the length of styleableIds1 and
     * styleableIds3.
     */
    public static final int styleableAttr01 = 2;
    public static final int styleableAttr02 = 4;
    public static final int styleableAttr03 = 10;
    public static final int styleableAttr04 = 11;
    public static final int styleableAttr05 = 12;
    /**
     * The values restart at 0 here and again at 11, so the number in a name says nothing about its
     * value.
     */
    public static final int styleableAttr06 = 0;
    public static final int styleableAttr07 = 1;
    public static final int styleableAttr08 = 3;
    public static final int styleableAttr09 = 4;
    public static final int styleableAttr10 = 7;
    public static final int styleableAttr11 = 0;
    public static final int styleableAttr12 = 1;
    public static final int styleableAttr13 = 3;
    public static final int styleableAttr14 = 2;
    public static final int styleableAttr15 = 4;
    /**
     * From 16 on, values above 12 appear and reach 59 at 62; only styleableIds4, with 60 entries,
     * has positions that high.
     */
    public static final int styleableAttr16 = 12;
    public static final int styleableAttr17 = 9;
    public static final int styleableAttr18 = 8;
    public static final int styleableAttr19 = 10;
    public static final int styleableAttr20 = 11;
    public static final int styleableAttr21 = 15;
    public static final int styleableAttr22 = 14;
    public static final int styleableAttr23 = 16;
    public static final int styleableAttr24 = 18;
    public static final int styleableAttr25 = 17;
    public static final int styleableAttr26 = 19;
    public static final int styleableAttr27 = 20;
    public static final int styleableAttr28 = 31;
    public static final int styleableAttr29 = 24;
    public static final int styleableAttr30 = 21;
    public static final int styleableAttr31 = 22;
    public static final int styleableAttr32 = 23;
    public static final int styleableAttr33 = 25;
    public static final int styleableAttr34 = 26;
    public static final int styleableAttr35 = 28;
    public static final int styleableAttr36 = 27;
    public static final int styleableAttr37 = 29;
    public static final int styleableAttr38 = 30;
    public static final int styleableAttr39 = 35;
    public static final int styleableAttr40 = 33;
    public static final int styleableAttr41 = 32;
    public static final int styleableAttr42 = 34;
    public static final int styleableAttr43 = 36;
    public static final int styleableAttr44 = 39;
    public static final int styleableAttr45 = 40;
    public static final int styleableAttr46 = 41;
    public static final int styleableAttr47 = 42;
    public static final int styleableAttr48 = 43;
    public static final int styleableAttr49 = 44;
    public static final int styleableAttr50 = 45;
    public static final int styleableAttr51 = 46;
    public static final int styleableAttr52 = 48;
    public static final int styleableAttr53 = 49;
    public static final int styleableAttr54 = 51;
    public static final int styleableAttr55 = 50;
    public static final int styleableAttr56 = 52;
    public static final int styleableAttr57 = 53;
    public static final int styleableAttr58 = 37;
    public static final int styleableAttr59 = 56;
    public static final int styleableAttr60 = 57;
    public static final int styleableAttr61 = 58;
    public static final int styleableAttr62 = 59;
    public static final int styleableAttr63 = 54;
    /**
     * 64 repeats 1, the value already held by 07 and 12.
     */
    public static final int styleableAttr64 = 1;
    public static final int styleableAttr65 = 55;

    static {
        // The arrays hold 13, 5, 13, 60 and 2 entries in turn; styleableIds1 is filled through a
        // local before assignment.
        int[] iArr = {16842804, 16842901, 16843039, 16843040, 16843041, 16843071, 16843072, 16843699, 16843700, 16843771, 2130969975, 2130970006, 2130970007};
        styleableIds1 = iArr;
        styleableIds2 = new int[]{2130969946, 2130969947, 2130969948, 2130969949, 2130969951};
        styleableIds3 = new int[]{16842901, 16842904, 16842964, 16842965, 16843037, 16843039, 16843040, 16843041, 16843071, 16843072, 16843699, 16843700, 16843771};
        // Each array is in ascending numeric order, so inserting an id shifts every later entry
        // and changes what any position-based lookup into that array finds.
        styleableIds4 = new int[]{16842752, 16842927, 16842964, 16842965, 16842967, 16843050, 16843072, 16843564, 2130968789, 2130968890, 2130968891, 2130968894, 2130968895, 2130969050, 2130969177, 2130969241, 2130969242, 2130969250, 2130969251, 2130969252, 2130969253, 2130969369, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969420, 2130969427, 2130969459, 2130969460, 2130969512, 2130969546, 2130969680, 2130969681, 2130969682, 2130969789, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804, 2130969805, 2130969868, 2130969876, 2130969950, 2130969965, 2130969968, 2130969969, 2130969970, 2130969971, 2130970000, 2130970009, 2130970010, 2130970013};
        styleableIds5 = new int[]{16842901, 16842904};
    }
}
