package com.torviria.widget.listitem;

/**
 * styleable静态化包装类
 */
public final class ListItemStyleable {

    /**
     * Attribute resource ids read as one styleable set; the indexAttr constants below are
     * positions in this array, so reordering, inserting or removing an entry shifts every index
     * after it and makes reads return the wrong attribute.
     */
    public static final int[] styleableAttrsA = {
            2130968902,
            2130969179,
            2130969195,
            2130969247,
            2130969608,
            2130969614,
            2130969615,
            2130969680,
            2130969685,
            2130969789,
            2130969999,
            2130970026,
    };
    /**
     * Index n reads element n of styleableAttrsA; valid values are 0 to 11 because the array holds
     * twelve entries.
     */
    public static final int indexAttr0 = 0;
    public static final int indexAttr1 = 1;
    public static final int indexAttr2 = 2;
    public static final int indexAttr3 = 3;
    public static final int indexAttr4 = 4;
    public static final int indexAttr5 = 5;
    public static final int indexAttr6 = 6;
    public static final int indexAttr7 = 7;
    public static final int indexAttr8 = 8;
    public static final int indexAttr9 = 9;
    public static final int indexAttr10 = 10;
    public static final int indexAttr11 = 11;

    /**
     * Second styleable set with seven entries; some ids also appear in styleableAttrsA, but each
     * array keeps its own positions.
     */
    public static final int[] styleableAttrsB = {
            2130969161,
            2130969239,
            2130969616,
            2130969685,
            2130969768,
            2130969789,
            2130970026,
    };
    /**
     * Indices into styleableAttrsB, valid from 0 to 6; they must follow the array order above.
     */
    public static final int indexAttrB0 = 0;
    public static final int indexAttrB1 = 1;
    public static final int indexAttrB2 = 2;
    public static final int indexAttrB3 = 3;
    public static final int indexAttrB4 = 4;
    public static final int indexAttrB5 = 5;
    public static final int indexAttrB6 = 6;
}
