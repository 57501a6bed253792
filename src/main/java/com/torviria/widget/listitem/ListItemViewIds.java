/*
 * Holds view id constants for the children of list rows: nine numbered literals and a set taken
 * from the generated R class.
 */
package com.torviria.widget.listitem;

import com.vivo.nfcbaseapp.R;

public final class ListItemViewIds {
    /**
     * Literal ids are compile-time constants copied into the classes that use them; the R-backed
     * ones below follow the resource build instead.
     */
    public static final int viewId01 = 2131361894;
    public static final int viewId02 = 2131361943;
    public static final int viewId03 = 2131362008;
    public static final int viewId04 = 2131362517;
    public static final int viewId05 = 2131362927;
    public static final int viewId06 = 2131362929;
    public static final int viewId07 = 2131363016;
    public static final int viewId08 = 2131363057;
    public static final int viewId09 = 2131363247;

    // Named child ids the list rows give their views (VListBase, VListContent).
    public static final int titleViewId = R.id.vlist_title_view_id;
    /**
     * Giving each child one of these ids lets code find it again with findViewById on the row.
     */
    public static final int subtitleViewId = R.id.vlist_subtitle_view_id;
    public static final int summaryViewId = R.id.vlist_summary_view_id;
    public static final int arrowViewId = R.id.vlist_arrow_view_id;
    public static final int badgeViewId = R.id.vlist_badge_view_id;
    public static final int loadingWidget = R.id.vlist_loading_widget;
    public static final int customWidget = R.id.vlist_custom_widget;
    public static final int dividerLine = R.id.vlist_divider_line;
}
