package com.torviria.widget.button;

/**
 * Int arrays in ascending numeric order, plus index constants that are positions into those
 * arrays. When an array is passed to obtainStyledAttributes, the resulting TypedArray is indexed
 * by position in that array, and the index constants supply those positions. A constant does not
 * say which array it belongs to, so its value range shows which arrays it can fit. Inserting an
 * entry into an array shifts every later position, so each constant pointing past the insertion
 * must grow by one.
 */
public final class StyleableIndexes {
    /**
     * Has 17 entries, at positions 0 to 16. styleableAttr1 to styleableAttr17 take each of those
     * values exactly once, in mixed order; for example, styleableAttr1 is 7, which against this
     * array selects 2130969235.
     */
    public static final int[] styleableAttrsOne = {2130968653, 2130968657, 2130968906, 2130969066, 2130969067, 2130969072, 2130969104, 2130969235, 2130969236, 2130969575, 2130969576, 2130969593, 2130969669, 2130969670, 2130969671, 2130969672, 2130969674};
    /**
     * Has 12 entries, at positions 0 to 11. styleableAttr18 to styleableAttr29 use each of those
     * values once; styleableAttr20 is 0 and so selects 2130969589.
     */
    public static final int[] styleableAttrsTwo = {2130969589, 2130969590, 2130969591, 2130969592, 2130969594, 2130969595, 2130969596, 2130969597, 2130969598, 2130969599, 2130969600, 2130969606};
    /**
     * Values repeat across groups (styleableAttr2 and styleableAttr20 are both 0), so an index
     * means nothing apart from the array it is used with.
     */
    public static final int styleableAttr1 = 7;
    public static final int styleableAttr2 = 0;
    public static final int styleableAttr3 = 1;
    public static final int styleableAttr4 = 2;
    public static final int styleableAttr5 = 4;
    public static final int styleableAttr6 = 3;
    public static final int styleableAttr7 = 5;
    public static final int styleableAttr8 = 6;
    public static final int styleableAttr9 = 8;
    public static final int styleableAttr10 = 9;
    public static final int styleableAttr11 = 10;
    public static final int styleableAttr12 = 12;
    public static final int styleableAttr13 = 11;
    public static final int styleableAttr14 = 13;
    public static final int styleableAttr15 = 14;
    public static final int styleableAttr16 = 16;
    public static final int styleableAttr17 = 15;
    public static final int styleableAttr18 = 4;
    public static final int styleableAttr19 = 1;
    public static final int styleableAttr20 = 0;
    public static final int styleableAttr21 = 2;
    public static final int styleableAttr22 = 3;
    public static final int styleableAttr23 = 6;
    public static final int styleableAttr24 = 5;
    public static final int styleableAttr25 = 7;
    public static final int styleableAttr26 = 9;
    public static final int styleableAttr27 = 8;
    public static final int styleableAttr28 = 10;
    public static final int styleableAttr29 = 11;
    /**
     * From here to styleableAttr104 the values lie between 0 and 68. Many exceed 16, and the only
     * array in the class long enough for them is styleableThemeAttrs. Values also repeat within
     * this run: styleableAttr30 and styleableAttr79 are both 10.
     */
    public static final int styleableAttr30 = 10;
    public static final int styleableAttr31 = 2;
    public static final int styleableAttr32 = 0;
    public static final int styleableAttr33 = 1;
    public static final int styleableAttr34 = 3;
    public static final int styleableAttr35 = 4;
    public static final int styleableAttr36 = 7;
    public static final int styleableAttr37 = 6;
    public static final int styleableAttr38 = 8;
    public static final int styleableAttr39 = 9;
    public static final int styleableAttr40 = 14;
    public static final int styleableAttr41 = 12;
    public static final int styleableAttr42 = 11;
    public static final int styleableAttr43 = 13;
    public static final int styleableAttr44 = 15;
    public static final int styleableAttr45 = 17;
    public static final int styleableAttr46 = 18;
    public static final int styleableAttr47 = 21;
    public static final int styleableAttr48 = 23;
    public static final int styleableAttr49 = 24;
    public static final int styleableAttr50 = 25;
    public static final int styleableAttr51 = 26;
    public static final int styleableAttr52 = 27;
    public static final int styleableAttr53 = 28;
    public static final int styleableAttr54 = 29;
    public static final int styleableAttr55 = 31;
    public static final int styleableAttr56 = 30;
    public static final int styleableAttr57 = 32;
    public static final int styleableAttr58 = 33;
    public static final int styleableAttr59 = 67;
    public static final int styleableAttr60 = 58;
    public static final int styleableAttr61 = 55;
    public static final int styleableAttr62 = 56;
    public static final int styleableAttr63 = 57;
    public static final int styleableAttr64 = 60;
    public static final int styleableAttr65 = 59;
    public static final int styleableAttr66 = 61;
    public static final int styleableAttr67 = 62;
    public static final int styleableAttr68 = 63;
    public static final int styleableAttr69 = 65;
    public static final int styleableAttr70 = 66;
    public static final int styleableAttr71 = 4;
    public static final int styleableAttr72 = 1;
    /**
     * 68 is the largest index in the class and the last position of styleableThemeAttrs, whose 69
     * entries run from 0 to 68.
     */
    public static final int styleableAttr73 = 68;
    public static final int styleableAttr74 = 2;
    public static final int styleableAttr75 = 6;
    public static final int styleableAttr76 = 5;
    public static final int styleableAttr77 = 7;
    public static final int styleableAttr78 = 8;
    public static final int styleableAttr79 = 10;
    public static final int styleableAttr80 = 9;
    public static final int styleableAttr81 = 11;
    public static final int styleableAttr82 = 64;
    /**
     * Same value as styleableAttr32; used with the same array, both constants read the same entry.
     */
    public static final int styleableAttr83 = 0;
    public static final int styleableAttr84 = 3;
    public static final int styleableAttr85 = 54;
    public static final int styleableAttr86 = 16;
    public static final int styleableAttr87 = 38;
    public static final int styleableAttr88 = 39;
    public static final int styleableAttr89 = 40;
    public static final int styleableAttr90 = 41;
    public static final int styleableAttr91 = 45;
    public static final int styleableAttr92 = 44;
    public static final int styleableAttr93 = 42;
    public static final int styleableAttr94 = 53;
    public static final int styleableAttr95 = 51;
    public static final int styleableAttr96 = 49;
    public static final int styleableAttr97 = 50;
    public static final int styleableAttr98 = 35;
    public static final int styleableAttr99 = 46;
    public static final int styleableAttr100 = 47;
    public static final int styleableAttr101 = 48;
    public static final int styleableAttr102 = 43;
    public static final int styleableAttr103 = 52;
    public static final int styleableAttr104 = 36;
    /**
     * Has 69 entries. Some values also occur in other arrays: 2130969575 and 2130969576 sit at
     * positions 9 and 10 of styleableAttrsOne but at 35 and 36 here. A position taken from one
     * array therefore cannot be reused for another.
     */
    public static final int[] styleableThemeAttrs = {16842766, 16842901, 16842904, 16842923, 16842927, 16842964, 16842967, 16842969, 16842970, 16842971, 16843039, 16843072, 16843087, 16843091, 16843101, 16843103, 16843293, 16843379, 16843551, 16843883, 16844165, 2130969052, 2130969071, 2130969072, 2130969102, 2130969103, 2130969129, 2130969130, 2130969144, 2130969179, 2130969189, 2130969240, 2130969244, 2130969245, 2130969549, 2130969575, 2130969576, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969670, 2130969673, 2130969674, 2130969676, 2130969845, 2130969846, 2130969847, 2130969849, 2130969856, 2130969865, 2130969866, 2130969867, 2130969869, 2130969872, 2130969873, 2130969874, 2130969879, 2130969880, 2130969922, 2130969923, 2130969932, 2130969933, 2130969966, 2130969973, 2130969998};
    /**
     * Has 12 entries; its first value also appears in styleableThemeAttrs, at position 17. The
     * named constants below cover positions 0 to 11 in declaration order, so shadowColorAttr,
     * which is 7, selects 2130969926.
     */
    public static final int[] styleableExtraAttrs =  {16843379, 2130969850, 2130969851, 2130969852, 2130969853, 2130969855, 2130969925, 2130969926, 2130969927, 2130969928, 2130969929, 2130969930};
    /**
     * Indexes into styleableExtraAttrs, as the floating action button reads them. Index 0 is
     * android:contentDescription; the app attributes follow in id order, taken here to be the
     * alphabetical order of their names (the names are not in the project).
     */
    public static final int contentDescriptionAttr = 0;
    public static final int fabSizeAttr = 1;
    public static final int fillColorAttr = 2;
    public static final int followColorAttr = 3;
    public static final int iconDrawableAttr = 4;
    public static final int iconSizeAttr = 5;
    public static final int interceptTouchAttr = 6;
    public static final int shadowColorAttr = 7;
    public static final int shadowOffsetXAttr = 8;
    public static final int shadowOffsetYAttr = 9;
    public static final int shadowRadiusAttr = 10;
    /**
     * 11 is the last position of styleableExtraAttrs. Appending an entry needs a new constant of
     * 12, while inserting one earlier means raising every constant from that position on.
     */
    public static final int strokeColorAttr = 11;
}
