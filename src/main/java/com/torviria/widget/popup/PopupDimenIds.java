/*
 * Gathers the popup's dimension resource ids as constants that PopupResourceResolver reads, most
 * as pixel sizes and a few as floats. Which slot a getter uses depends on the large-screen test,
 * the device state, orientation, floating mode and whether the row has a title. A single slot is
 * therefore often just one branch of a choice made in the resolver.
 */
package com.torviria.widget.popup;

/**
 * Dimension resource ids of the popup module.
 */
public final class PopupDimenIds {
    /**
     * Slots 1 to 4 form the array that getFallbackIconId indexes, in this order, by the clamped
     * fillet level.
     */
    public static final int dimenSlot1 = R.dimen.torviria_context_menu_icon_tint_rom13_0;
    public static final int dimenSlot2 = R.dimen.torviria_herring_checked_drawable_rom13_0;
    public static final int dimenSlot3 = R.dimen.torviria_herring_checked_drawable_rom13_1;
    public static final int dimenSlot4 = R.dimen.torviria_herring_checked_drawable_rom13_2;
    public static final int dimenSlot5 = R.dimen.torviria_herring_checked_drawable_rom13_3;
    /**
     * Slots 6 to 9 feed getTintColors: 8 and 6 are the normal and selected pair by default, and 9
     * and 7 on large screens.
     */
    public static final int dimenSlot6 = R.dimen.torviria_herring_icon_tint_normal_rom13_0;
    public static final int dimenSlot7 = R.dimen.torviria_herring_icon_tint_selected_rom13_0;
    public static final int dimenSlot8 = R.dimen.torviria_herring_icon_tint_selected_rom13_1;
    public static final int dimenSlot9 = R.dimen.torviria_herring_icon_tint_selected_rom13_2;
    public static final int dimenSlot10 = R.dimen.torviria_herring_icon_tint_selected_rom13_3;
    public static final int dimenSlot11 = R.dimen.torviria_herring_icon_tint_selected_rom13_4;
    public static final int dimenSlot12 = R.dimen.torviria_subpopup_dropdown_arrow_size_rom13_0;
    public static final int dimenSlot13 = R.dimen.torviria_subpopup_dropdown_arrow_size_rom14_0;
    public static final int dimenSlot14 = R.dimen.torviria_subpopup_dropdown_arrow_size_rom15_0;
    public static final int dimenSlot15 = R.dimen.torviria_subpopup_item_divider_height_rom13_2;
    /**
     * Slots 16 and 17 give the first value that getItemPaddings returns, for rows with a title and
     * without one.
     */
    public static final int dimenSlot16 = R.dimen.torviria_subpopup_item_with_title_margin_top_rom13_0;
    public static final int dimenSlot17 = R.dimen.torviria_subpopup_item_without_title_margin_top_herring_rom13_0;
    /**
     * Slots 18 and 19 are getMarginTop's choice outside device state 2, with 19 used when ROM
     * adaptation is required.
     */
    public static final int dimenSlot18 = R.dimen.torviria_subpopup_item_without_title_margin_top_rom13_0;
    public static final int dimenSlot19 = R.dimen.torviria_subpopup_item_without_title_margin_top_rom13_1;
    /**
     * Slots 20 and 21 give the horizontal padding for titled rows, with 21 used when the popup
     * floats.
     */
    public static final int dimenSlot20 = R.dimen.torviria_subpopup_lefticon_marginright_rom13_0;
    public static final int dimenSlot21 = R.dimen.torviria_subpopup_listitem_margin_horizontal_with_title_rom13_0;
    public static final int dimenSlot22 = R.dimen.torviria_subpopup_listitem_margin_horizontal_with_title_rom13_1;
    public static final int dimenSlot23 = R.dimen.torviria_subpopup_listitem_margin_horizontal_without_title_drawable_leftpadding_rom13_0;
    public static final int dimenSlot24 = R.dimen.torviria_subpopup_listitem_margin_horizontal_without_title_drawable_rightpadding_rom13_0;
    public static final int dimenSlot25 = R.dimen.torviria_subpopup_listitem_title_suffix_height_rom13_0;
    public static final int dimenSlot26 = R.dimen.torviria_subpopup_listitem_title_suffix_textsize_rom13_0;
    public static final int dimenSlot27 = R.dimen.torviria_subpopup_listitem_with_checkbox_icon_width_rom13_1;
    public static final int dimenSlot28 = R.dimen.torviria_subpopup_listitem_with_title_text_size_rom13_0;
    /**
     * Slots 29, 30 and 31 feed getTitleTextSize, and 31 wins whenever radio is true.
     */
    public static final int dimenSlot29 = R.dimen.torviria_subpopup_listitem_with_title_text_size_rom13_1;
    public static final int dimenSlot30 = R.dimen.torviria_subpopup_listitem_without_title_text_size_rom13_0;
    public static final int dimenSlot31 = R.dimen.torviria_subpopup_listitem_without_title_text_size_rom13_1;
    /**
     * Outside device state 2, slots 32 and 33 are the clamp height and the version threshold in
     * clampToMaxHeight. Slot 33 is read as a float, and getTextScale reads it as well.
     */
    public static final int dimenSlot32 = R.dimen.torviria_subpopup_listitemwithcheckbox_marginleft_rom13_0;
    public static final int dimenSlot33 = R.dimen.torviria_subpopup_menu_item_text_size_rom13_0;
    /**
     * Horizontal padding for untitled, non-floating rows whose orientation is not 0, 2 or 3.
     */
    public static final int dimenSlot34 = R.dimen.torviria_subpopup_menu_item_text_size_scale_less_than_15;
    public static final int dimenSlot35 = R.dimen.torviria_subpopup_menu_item_text_size_scale_rom13_0;
    /**
     * Slots 36 and 37 give the padding for untitled rows in orientation 3, with 37 used when
     * floating.
     */
    public static final int dimenSlot36 = R.dimen.torviria_subpopup_no_icon_listitemwithcheckbox_marginleft_rom13_0;
    public static final int dimenSlot37 = R.dimen.torviria_subpopup_no_icon_listitemwithcheckbox_marginleft_rom13_1;
    public static final int dimenSlot38 = R.dimen.torviria_subpopup_no_icon_listitemwithcheckbox_marginleft_rom13_2;
    /**
     * getMarginTop's value whenever the device state is 2.
     */
    public static final int dimenSlot39 = R.dimen.torviria_subpopup_padding_top_land_rom13_0;
    /**
     * In device state 2, slots 40 and 41 replace 32 and 33 in clampToMaxHeight, and getTextScale
     * then reads 41 as well.
     */
    public static final int dimenSlot40 = R.dimen.torviria_subpopup_tablet_item_text_size_rom13_0;
    public static final int dimenSlot41 = R.dimen.torviria_subpopup_tablet_text_base_scale_lans_rom13_0;
    /**
     * Slots 42, 43 and 44 give the padding for untitled rows in orientations 0 and 2: 42 in device
     * state 2, 43 otherwise, and 44 when floating, which also covers orientations other than 3.
     */
    public static final int dimenSlot42 = R.dimen.torviria_subpopup_tablet_text_base_scale_rom13_0;
    public static final int dimenSlot43 = R.dimen.torviria_subpopup_text_start_padding_without_leftIcon_rom13_0;
    public static final int dimenSlot44 = R.dimen.torviria_subpopup_text_start_padding_without_leftIcon_rom13_1;

    // Named fields the window's resolver reads, each pointing at the resource of that name.
    public static final int titleBottomMargin = R.dimen.popup_titleBottomMargin;
    public static final int startIconSize = R.dimen.popup_startIconSize;
    public static final int endIconSize = R.dimen.popup_endIconSize;
    public static final int startIconMarginEnd = R.dimen.popup_startIconMarginEnd;
    public static final int iconMarginStart = R.dimen.popup_iconMarginStart;
    public static final int dividerMarginVertical = R.dimen.popup_dividerMarginVertical;
    public static final int dividerMarginHorizontal = R.dimen.popup_dividerMarginHorizontal;
    /**
     * Read as a float rather than a pixel size, by getMaxListHeightFraction.
     */
    public static final int maxListRows = R.dimen.popup_maxListRows;
    public static final int maxWidth = R.dimen.popup_maxWidth;
    public static final int cornerRadius = R.dimen.popup_cornerRadius;
    /**
     * getElevation reads this as a whole pixel size and widens it to float.
     */
    public static final int elevation = R.dimen.popup_elevation;
}
