/*
 * Gathers the dimension resource ids used to size list rows: paddings, margins, arrow widths,
 * divider heights, minimum item heights and the corner radius. They are ids, not pixel values.
 * Callers resolve them through Resources, for example getDimensionPixelSize, before any layout
 * arithmetic.
 */
package com.torviria.widget.listitem;

import com.vivo.nfcbaseapp.R;

public final class ListItemResIds {
    /**
     * Thirty-five numbered literal ids in ascending order. As compile-time constants they are
     * copied into the classes that use them, so an edit here only takes effect once those classes
     * are recompiled.
     */
    public static final int resIdItem01 = 2131166580;
    public static final int resIdItem02 = 2131166581;
    public static final int resIdItem03 = 2131166583;
    public static final int resIdItem04 = 2131166584;
    public static final int resIdItem05 = 2131166585;
    public static final int resIdItem06 = 2131166586;
    public static final int resIdItem07 = 2131166587;
    public static final int resIdItem08 = 2131166588;
    public static final int resIdItem09 = 2131166589;
    public static final int resIdItem10 = 2131166590;
    public static final int resIdItem11 = 2131166591;
    public static final int resIdItem12 = 2131166592;
    public static final int resIdItem13 = 2131166593;
    public static final int resIdItem14 = 2131166594;
    public static final int resIdItem15 = 2131166597;
    public static final int resIdItem16 = 2131166598;
    public static final int resIdItem17 = 2131166599;
    public static final int resIdItem18 = 2131166600;
    public static final int resIdItem19 = 2131166601;
    public static final int resIdItem20 = 2131166602;
    public static final int resIdItem21 = 2131166603;
    public static final int resIdItem22 = 2131166604;
    public static final int resIdItem23 = 2131166605;
    public static final int resIdItem24 = 2131166606;
    public static final int resIdItem25 = 2131166607;
    public static final int resIdItem26 = 2131166608;
    public static final int resIdItem27 = 2131166609;
    public static final int resIdItem28 = 2131166610;
    public static final int resIdItem29 = 2131166611;
    public static final int resIdItem30 = 2131166613;
    public static final int resIdItem31 = 2131166614;
    public static final int resIdItem32 = 2131166615;
    public static final int resIdItem33 = 2131166616;
    public static final int resIdItem34 = 2131166618;
    public static final int resIdItem35 = 2131166619;

    // Named sizes the list rows read (VListBase, VListContent).
    public static final int paddingStart = R.dimen.vlist_padding_start;
    /**
     * Several sizes come in base and Large pairs: margin, arrow width, divider height, single-line
     * padding, large padding and minimum height. The constants only name both variants, and
     * picking one is up to the caller.
     */
    public static final int marginStartEnd = R.dimen.vlist_margin_start_end;
    public static final int marginStartEndLarge = R.dimen.vlist_margin_start_end_large;
    /**
     * Arrow width has a third option, arrowWidthFontScaled, besides the base and Large values.
     */
    public static final int arrowWidth = R.dimen.vlist_arrow_width;
    public static final int arrowWidthFontScaled = R.dimen.vlist_arrow_width_font_scaled;
    public static final int arrowWidthLarge = R.dimen.vlist_arrow_width_large;
    public static final int textSize = R.dimen.vlist_text_size;
    public static final int endMarginOffset = R.dimen.vlist_end_margin_offset;
    public static final int badgeMargin = R.dimen.vlist_badge_margin;
    public static final int contentMarginDefault = R.dimen.vlist_content_margin_default;
    public static final int cardStyleMargin = R.dimen.vlist_card_style_margin;
    public static final int dividerHeight = R.dimen.vlist_divider_height;
    public static final int dividerHeightLarge = R.dimen.vlist_divider_height_large;
    public static final int cardMarginStartEnd = R.dimen.vlist_card_margin_start_end;
    /**
     * Multi-line and single-line padding are separate ids, so a row's vertical padding depends on
     * which one the caller resolves.
     */
    public static final int multiLinePadding = R.dimen.vlist_multi_line_padding;
    public static final int singleLinePadding = R.dimen.vlist_single_line_padding;
    public static final int singleLinePaddingLarge = R.dimen.vlist_single_line_padding_large;
    public static final int largePadding = R.dimen.vlist_large_padding;
    public static final int largePaddingLarge = R.dimen.vlist_large_padding_large;
    public static final int defaultPadding = R.dimen.vlist_default_padding;
    /**
     * Each field here is initialized from R, so its value follows the resource build instead of
     * being fixed in this file like the numbered ids above.
     */
    public static final int minItemHeight = R.dimen.vlist_min_item_height;
    public static final int minItemHeightLarge = R.dimen.vlist_min_item_height_large;
    public static final int titleBottomPadding = R.dimen.vlist_title_bottom_padding;
    public static final int cornerRadius = R.dimen.vlist_corner_radius;
    public static final int iconMargin = R.dimen.vlist_icon_margin;
}
