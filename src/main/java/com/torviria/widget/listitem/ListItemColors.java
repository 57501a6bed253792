package com.torviria.widget.listitem;

import com.vivo.nfcbaseapp.R;

/**
 * Colour resource ids of the list rows: the painted divider line and the arrow (plain and for
 * high-contrast text in night style).
 */
public final class ListItemColors {
    public static final int dividerLineColor = R.color.vlist_divider_line;
    public static final int arrowColor = R.color.vlist_arrow;
    public static final int arrowColorHighText = R.color.vlist_arrow_high_text;

    /**
     * Holds constants only and is never instantiated.
     */
    private ListItemColors() {
    }
}
