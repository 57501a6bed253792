/*
 * Gathers view ids from the popup layouts as constants. VListItemView looks up slot 4 after
 * inflation and uses that view to trim its selection bounds, so the row layout needs a view with
 * that id for the trimming to take place.
 */
package com.torviria.widget.popup;

/**
 * View ids of the popup module.
 */
public final class PopupViewIds {
    public static final int viewSlot1 = R.id.torviria_subpopup_listitem;
    public static final int viewSlot2 = R.id.torviria_dropdown_divider;
    public static final int viewSlot3 = R.id.torviria_dropdown_item_checkbox;
    public static final int viewSlot4 = R.id.torviria_dropdown_item_dot;
    public static final int viewSlot5 = R.id.torviria_dropdown_item_icon_container;
    public static final int viewSlot6 = R.id.torviria_dropdown_item_leftIcon;
    public static final int viewSlot7 = R.id.torviria_dropdown_item_rightIcon;
    public static final int viewSlot8 = R.id.torviria_dropdown_popup_imageview;
    public static final int viewSlot9 = R.id.torviria_dropdown_listitem;
    public static final int viewSlot10 = R.id.torviria_dropdown_popup_list;
}
