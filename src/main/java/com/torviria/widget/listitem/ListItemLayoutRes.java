package com.torviria.widget.listitem;

import com.vivo.nfcbaseapp.R;

/**
 * Layout resource id for the list item.
 */
public final class ListItemLayoutRes {
    public static final int layoutRes = 2131558582;

    /** The themed divider line of a list row (a view holding ListItemViewIds.dividerLine). */
    public static final int dividerLine = R.layout.vlist_divider_line_ui_list;
}
