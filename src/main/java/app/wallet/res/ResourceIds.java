/*
 * Holds shared integer constants: numbered state and mode values, two fixed arrays of attribute
 * IDs, and the styleable array and attribute indexes for a drag layout.
 */
package app.wallet.res;

/**
 * 这个类用于存放资源ID
 */
public final class ResourceIds {
    /**
     * The values leave gaps (no three for STATE, no even MODE above zero), so callers must not
     * assume consecutive numbering.
     */
    public static final int STATE_ZERO = 0, STATE_ONE = 1, STATE_TWO = 2, STATE_FOUR = 4;
    public static final int MODE_ZERO = 0, MODE_ONE = 1, MODE_THREE = 3, MODE_FIVE = 5, MODE_SEVEN = 7, MODE_NINE = 9;
    public static final int[] ATTR_IDS_PRIMARY = {2130969036, 2130969465, 2130969820};
    public static final int[] ATTR_IDS_SECONDARY = {
        2130969552,
        2130969553,
        2130969554,
        2130969555,
        2130969556,
        2130969557,
        2130969558,
        2130969559,
        2130969560,
        2130969561
    };

    /** The attributes NestedDragLayout reads from its layout tag, and their indexes. */
    public static final int[] nestedDragLayoutAttrs = com.vivo.nfcbaseapp.R.styleable.NestedDragLayout;
    /**
     * These are positions within nestedDragLayoutAttrs, so they are only meaningful against
     * attributes read with that same array.
     */
    public static final int disallowInterceptEnableIndex = com.vivo.nfcbaseapp.R.styleable.NestedDragLayout_nested_drag_disallow_intercept;
    public static final int touchEnableIndex = com.vivo.nfcbaseapp.R.styleable.NestedDragLayout_nested_drag_touch_enable;
}
