/*
 * Five resource id constants for the toolbar package; 2 to 5 hold consecutive values, while 1 sits
 * lower.
 */
package com.torviria.widget.toolbar;

public final class ToolbarAttrs {
    public static final int toolbarAttrId1 = 2130969844;
    public static final int toolbarAttrId2 = 2130969934;
    public static final int toolbarAttrId3 = 2130969935;
    public static final int toolbarAttrId4 = 2130969936;
    public static final int toolbarAttrId5 = 2130969937;
}
