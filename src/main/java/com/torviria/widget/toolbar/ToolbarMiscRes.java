/*
 * Holds a single resource id constant for the toolbar package.
 */
package com.torviria.widget.toolbar;

public final class ToolbarMiscRes {
    public static final int toolbarRes = 2131034126;
}
