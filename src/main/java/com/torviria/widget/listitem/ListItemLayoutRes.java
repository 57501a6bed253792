package com.torviria.widget.listitem;

/**
 * Layout resource id for the list item.
 */
public final class ListItemLayoutRes {
    public static final int layoutRes = 2131558582;
}
