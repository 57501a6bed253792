/*
 * Pairs index constants with int arrays, so a caller reads one entry of an array at a named
 * position. The numbered index fields and arrays are fixed values, and the later block forwards
 * arrays and indices from the R class under the names the views read. An index and an array only
 * work together when the index is below that array's length, and nothing here checks this.
 */
package app.resources.widgets;

/**
 * Attribute id arrays and the indices of their entries.
 */
public final class Attributes {
    
    /**
     * Index values repeat across fields: 0 appears in attr1, attr8, attr15, attr22, attr24,
     * attr35, attr38 and attr41. A value alone therefore does not tell which field was used, so
     * pair each index only with the array it was written for.
     */
    public static final int attr1 = 0;
    public static final int attr2 = 1;
    public static final int attr3 = 2;
    /**
     * Field order is not index order: attr4 is 4 while attr5 is 3, so assuming consecutive fields
     * hold consecutive indices reads the wrong entry.
     */
    public static final int attr4 = 4;
    public static final int attr5 = 3;
    public static final int attr6 = 5;
    public static final int attr7 = 6;
    public static final int attr8 = 0;
    public static final int attr9 = 1;
    public static final int attr10 = 2;
    public static final int attr11 = 4;
    public static final int attr12 = 3;
    public static final int attr13 = 5;
    public static final int attr14 = 1;
    public static final int attr15 = 0;
    public static final int attr16 = 2;
    public static final int attr17 = 4;
    public static final int attr18 = 3;
    public static final int attr19 = 5;
    public static final int attr20 = 6;
    public static final int attr21 = 1;
    public static final int attr22 = 0;
    public static final int attr23 = 2;
    public static final int attr24 = 0;
    public static final int attr25 = 1;
    public static final int attr26 = 2;
    public static final int attr27 = 6;
    public static final int attr28 = 3;
    public static final int attr29 = 4;
    public static final int attr30 = 5;
    public static final int attr31 = 7;
    public static final int attr32 = 8;
    /**
     * Indices 8, 9 and 10 need an array of at least 9, 10 and 11 entries. Of the arrays below,
     * only attrArray5 is long enough, since it runs from index 0 to 10.
     */
    public static final int attr33 = 10;
    public static final int attr34 = 9;
    public static final int attr35 = 0;
    public static final int attr36 = 3;
    public static final int attr37 = 1;
    public static final int attr38 = 0;
    public static final int attr39 = 2;
    public static final int attr40 = 4;
    public static final int attr41 = 0;
    public static final int attr42 = 1;
    public static final int attr43 = 2;
    /**
     * Each array lists its entries in ascending order. An index names a position, so inserting an
     * entry moves every later index by one. final fixes only the reference; the elements can still
     * be overwritten, and every reader of the field sees such a write.
     */
    public static final int[] attrArray1 = new int[]{2130968740, 2130968741, 2130969150, 2130969151, 2130969528, 2130969785, 2130969786};
    public static final int[] attrArray2 = new int[]{2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865};
    public static final int[] attrArray3 = new int[]{2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583};
    public static final int[] attrArray4 = new int[]{2130968878, 2130968879, 2130968880};
    public static final int[] attrArray5 = new int[]{2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968871, 2130968872,
            2130968873, 2130968874, 2130968875, 2130968876};
    /**
     * A one-entry array, so 0 is its only valid index.
     */
    public static final int[] attrArray6 = new int[]{2130968877};
    public static final int[] attrArray7 = new int[]{2130968584, 2130968585, 2130968586, 2130968587, 2130968588};
    public static final int[] attrArray8 = new int[]{2130969215, 2130969217, 2130969232};

    // Named styleables and indices the views read, pointing at the declared styleables.
    public static final int[] INDICATOR_STYLEABLE = com.vivo.nfcbaseapp.R.styleable.INDICATOR_STYLEABLE;
    /**
     * These indices carry the INDICATOR_STYLEABLE prefix in R, which ties them to the array above
     * them, just as the TimeLineMarkerView indices go with the TimeLineMarkerView array.
     */
    public static final int INDICATOR_COLOR = com.vivo.nfcbaseapp.R.styleable.INDICATOR_STYLEABLE_INDICATOR_COLOR;
    public static final int INDICATOR_HEIGHT = com.vivo.nfcbaseapp.R.styleable.INDICATOR_STYLEABLE_INDICATOR_HEIGHT;
    public static final int INDICATOR_WIDTH = com.vivo.nfcbaseapp.R.styleable.INDICATOR_STYLEABLE_INDICATOR_WIDTH;
    public static final int[] StylizedFontView = com.vivo.nfcbaseapp.R.styleable.StylizedFontView;
    public static final int StylizedFontView_fontAsset = com.vivo.nfcbaseapp.R.styleable.StylizedFontView_StylizedFontView_fontAsset;
    public static final int[] TimeLineMarkerView = com.vivo.nfcbaseapp.R.styleable.TimeLineMarkerView;
    public static final int TimeLineMarkerView_beginLine = com.vivo.nfcbaseapp.R.styleable.TimeLineMarkerView_TimeLineMarkerView_beginLine;
    public static final int TimeLineMarkerView_endLine = com.vivo.nfcbaseapp.R.styleable.TimeLineMarkerView_TimeLineMarkerView_endLine;
    public static final int TimeLineMarkerView_lineSize = com.vivo.nfcbaseapp.R.styleable.TimeLineMarkerView_TimeLineMarkerView_lineSize;
    public static final int TimeLineMarkerView_marker = com.vivo.nfcbaseapp.R.styleable.TimeLineMarkerView_TimeLineMarkerView_marker;
    public static final int TimeLineMarkerView_markerSize = com.vivo.nfcbaseapp.R.styleable.TimeLineMarkerView_TimeLineMarkerView_markerSize;
}
