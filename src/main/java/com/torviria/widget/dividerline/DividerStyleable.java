/*
 * Lists in one array the attributes VDivider reads from XML, with INDEX constants giving each
 * attribute's position in that array.
 */
package com.torviria.widget.dividerline;

public final class DividerStyleable {
    public static final int[] ATTRS = {
            android.R.attr.orientation,
            2130969039,
            2130969043
    };
    public static final int INDEX_ORIENTATION = 0;
    public static final int INDEX_COLOR = 1;
    public static final int INDEX_HEIGHT = 2;
}
