/*
 * Five resource id constants whose values rise by one in name order.
 */
package com.torviria.widget.toolbar;

public final class ToolbarStringIds {
    public static final int toolbarStringId1 = 2131886351;
    public static final int toolbarStringId2 = 2131886352;
    public static final int toolbarStringId3 = 2131886353;
    public static final int toolbarStringId4 = 2131886354;
    public static final int toolbarStringId5 = 2131886355;
}
