/*
 * Holds styleable data: int arrays of attribute IDs, small ints that fit as positions within such
 * arrays, and two positions copied from R.styleable.
 */
package app.res.ids2;

public final class StyleableAttrs {

    public static final int[] singleAttrIds = {2130969421};

    /**
     * Values run from 0 to 4: 0 is a valid position in every array, 1 and 2 only in the three- and
     * five-entry arrays, 3 and 4 only in the five-entry ones; tripleAttrIds[attr1], for example,
     * is 2130969438.
     */
    public static final int attr1 = 2;
    public static final int attr2 = 0;
    public static final int attr3 = 0;
    public static final int attr4 = 2;
    public static final int attr5 = 1;
    public static final int attr6 = 0;
    public static final int attr7 = 3;
    public static final int attr8 = 4;

    public static final int[] tripleAttrIds = {2130969256, 2130969437, 2130969438};

    public static final int[] quintupleAttrIds = {2130969160, 2130969172, 2130969173, 2130969184, 2130969613};

    public static final int[] quintupleAttrIdsAlt = {2130969547, 2130969548, 2130969550, 2130969551, 2130970019};

    public static final int attr9 = 4;
    public static final int attr10 = 0;

    // Named styleables and indices the views read, pointing at the declared styleables.
    public static final int animatingAttr = com.vivo.nfcbaseapp.R.styleable.quintupleAttrIdsAlt_animatingAttr;
    public static final int rippleColorAttr = com.vivo.nfcbaseapp.R.styleable.quintupleAttrIdsAlt_rippleColorAttr;
}
