/*
 * Gathers the popup's style resource ids as constants. VListItemView wraps its context in slot 8
 * when VRomVersionUtils reports that adaptation is required, and in slot 9 otherwise. These two
 * slots therefore set the theme that every list row inflates under.
 */
package com.torviria.widget.popup;

/**
 * Style resource ids of the popup module.
 */
public final class PopupThemeIds {
    public static final int themeSlot1 = R.style.torviria_adapt_subpopup_background_rom16_0_style;
    public static final int themeSlot2 = R.style.torviria_adapt_subpopup_item_divider_style_rom13_0;
    public static final int themeSlot3 = R.style.torviria_adapt_subpopup_item_divider_style_rom13_1;
    public static final int themeSlot4 = R.style.torviria_adapt_subpopup_item_divider_style_rom14_0;
    public static final int themeSlot5 = R.style.torviria_adapt_subpopup_item_divider_style_rom14_3;
    public static final int themeSlot6 = R.style.torviria_adapt_subpopup_item_divider_style_rom16_0;
    public static final int themeSlot7 = R.style.torviria_adapt_subpopup_item_divider_style_rom15_0;
    public static final int themeSlot8 = R.style.torviria_adapt_subpopup_item_divider_style_rom16_5;
    public static final int themeSlot9 = R.style.PopupDefaultTheme;

    /** Named field the callers use: the popup window's default style. */
    public static final int defaultListPopupStyle = R.style.defaultListPopupStyle;
}
