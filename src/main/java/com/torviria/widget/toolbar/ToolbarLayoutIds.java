/*
 * Two resource id constants whose values differ by two.
 */
package com.torviria.widget.toolbar;

public final class ToolbarLayoutIds {
    public static final int toolbarLayoutId1 = 2131427351;
    public static final int toolbarLayoutId2 = 2131427353;
}
