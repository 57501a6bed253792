/*
 * Holds one resource id constant for the toolbar package.
 */
package com.torviria.widget.toolbar;

public final class ToolbarStyleIds {
    public static final int toolbarStyleId = 2131821364;
}
