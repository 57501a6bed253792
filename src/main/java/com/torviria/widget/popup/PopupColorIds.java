/*
 * Gathers the popup's colour resource ids as constants for PopupResourceResolver to choose
 * between. getDividerColor uses slots 6 and 5, getBackgroundColor 9 and 10, and the text colour
 * getters 12 and 13. getSelectedColor uses 2 and 3, getHighlightColor 2 and 11, and
 * getDividerColorRes 1, 7 and 8.
 */
package com.torviria.widget.popup;

/**
 * Color resource ids of the popup module.
 */
public final class PopupColorIds {
    /**
     * getDividerColorRes returns this whenever the device state is 2, before any version check is
     * made.
     */
    public static final int colorSlot1 = R.color.torviria_popup_bg_color_rom13_0;
    public static final int colorSlot2 = R.color.torviria_popup_highlight_blue_color;
    public static final int colorSlot3 = R.color.torviria_popup_icon_item_selected_color_rom13_0;
    public static final int colorSlot4 = R.color.torviria_popup_icon_item_selected_floating_color_rom13_0;
    public static final int colorSlot5 = R.color.torviria_popup_listitem_bg_checked_color_rom13_0;
    public static final int colorSlot6 = R.color.torviria_subpopup_listitem_divider_line_color_rom13_0;
    public static final int colorSlot7 = R.color.torviria_subpopup_listitem_divider_line_floating_color_rom13_0;
    public static final int colorSlot8 = R.color.torviria_subpopup_listitem_first_and_last_divider_line_color_rom13_0;
    public static final int colorSlot9 = R.color.torviria_subpopup_listitem_first_and_last_divider_line_color_rom15_0;
    public static final int colorSlot10 = R.color.torviria_subpopup_window_bg_color_floating_rom13_0;
    public static final int colorSlot11 = R.color.torviria_subpopup_window_bg_color_rom13_0;
    public static final int colorSlot12 = R.color.torviria_subpopup_window_text_color_rom13_0;
    public static final int colorSlot13 = R.color.torviria_subpopup_window_text_color_rom13_1;

    /** Named field the resolver reads: the pressed-row colour. */
    public static final int selectorColor = R.color.popup_selectorColor;
}
