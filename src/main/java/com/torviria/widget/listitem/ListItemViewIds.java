package com.torviria.widget.listitem;

/**
 * Constant view ids for child views of the list item; each id must stay unique within one item
 * layout.
 */
public final class ListItemViewIds {
    public static final int viewId01 = 2131361894;
    public static final int viewId02 = 2131361943;
    public static final int viewId03 = 2131362008;
    public static final int viewId04 = 2131362517;
    public static final int viewId05 = 2131362927;
    public static final int viewId06 = 2131362929;
    public static final int viewId07 = 2131363016;
    public static final int viewId08 = 2131363057;
    public static final int viewId09 = 2131363247;
}
