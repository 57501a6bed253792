/*
 * Gives each icon symbol slot a fixed pair of integers, wght and size, set once by the constructor
 * and read through the two getters. The last five constants copy the pair of an earlier constant
 * instead of repeating literals.
 */
package com.torviria.vbaseres.token;

public enum SymbolType {
    VTOOLBAR_ICON(500, 20),
    VTOOLBAR_ICON_SLIDE(500, 18),
    VTOOLBAR_EMPHASIZE_ICON(500, 18),
    VTOOLBAR_ICON_BUTTON(600, 15),
    VDIALOG_LISTITEM_ICON(400, 16),
    VTABLAYOUT_TITLE_ICON(400, 20),
    VTABLAYOUT_SUBTITLE_ICON(400, 14),
    VBUTTON_EMPHASIZE_ICON(600, 16),
    VBUTTON_NORMAL_ICON(600, 16),
    VBUTTON_BOTTOM_ICON(700, 16),
    VBUTTON_FLOAT_ICON(600, 16),
    VBUTTON_STATE_ICON(500, 13),
    VLISTITEM_ICON(500, 16),
    VLISTITEM_BUTTON(500, 16),
    VLISTITEM_ARROW(500, 13),
    VLISTHEADING_ICON(400, 20),
    VLISTHEADING_ARROW(500, 13),
    VBOTTOMNAVIGATION_ICON(500, 16),
    VLINEARMENUVIEW_ICON(500, 16),
    VLISTPOPUPWINDOW_ICON(500, 15),
    VSEARCHVIEW_ICON(400, 15),
    VBANNERTIP_CLOSE(500, 14),
    /**
     * Reads VLISTITEM_ICON's fields, which is legal only because that constant is declared above
     * this one; moving this line higher would be an illegal forward reference.
     */
    VBANNERTIP_ARROW(VLISTITEM_ICON.wght, VLISTITEM_ICON.size),
    VPROGRESSBAR_ICON(VLISTITEM_ICON.wght, VLISTITEM_ICON.size),
    VSIDE_NAVIGATION_ICON(VTOOLBAR_ICON.wght, VTOOLBAR_ICON.size),
    RXUI_ICON(VTOOLBAR_ICON.wght, VTOOLBAR_ICON.size),
    VSHEET_CLOSE(VTOOLBAR_ICON.wght, VTOOLBAR_ICON.size);

    private final int size;
    private final int wght;

    /**
     * Arguments come as (wght, size), so VTOOLBAR_ICON(500, 20) gives getWght() 500 and getSize()
     * 20, and the copying constants below it inherit that same pair.
     */
    SymbolType(int wght, int size) {
        this.wght = wght;
        this.size = size;
    }

    public int getSize() {
        return this.size;
    }

    public int getWght() {
        return this.wght;
    }

    SymbolType(int wght, int size, int ignored) {
        this.wght = wght;
        this.size = size;
    }
}
