/*
 * Collects the popup's layout resource ids as constants under numbered slot names, so other code
 * can refer to a slot instead of an R.layout field.
 */
package com.torviria.widget.popup;

/**
 * Layout resource ids of the popup module.
 */
public final class PopupLayoutIds {
    public static final int layoutSlot1 = R.layout.torviria_dropdown_listitem;
    public static final int layoutSlot2 = R.layout.torviria_popup_context_menu_list_menu_layout;
    public static final int layoutSlot3 = R.layout.torviria_popup_layout;
    public static final int layoutSlot4 = R.layout.torviria_popup_listitem;
    public static final int layoutSlot5 = R.layout.torviria_popup_listitem_floating;
}
