/*
 * Exposes attribute-id arrays with matching index constants for reading list-row attributes from a
 * TypedArray, such as one returned by Context.obtainStyledAttributes. Two literal sets, A with 12
 * ids and B with 7, sit beside the R-backed VListContent set and its indexes.
 */
package com.torviria.widget.listitem;

import com.vivo.nfcbaseapp.R;

/**
 * styleable静态化包装类
 */
public final class ListItemStyleable {

    /**
     * Ids are kept in ascending numeric order, and the index constants below refer to each id's
     * position in this array.
     */
    public static final int[] styleableAttrsA = {
            2130968902,
            2130969179,
            2130969195,
            2130969247,
            2130969608,
            2130969614,
            2130969615,
            2130969680,
            2130969685,
            2130969789,
            2130969999,
            2130970026,
    };
    /**
     * indexAttrN equals N, the slot of the Nth id in styleableAttrsA. It is valid only on a
     * TypedArray obtained with that same array.
     */
    public static final int indexAttr0 = 0;
    public static final int indexAttr1 = 1;
    public static final int indexAttr2 = 2;
    public static final int indexAttr3 = 3;
    public static final int indexAttr4 = 4;
    public static final int indexAttr5 = 5;
    public static final int indexAttr6 = 6;
    public static final int indexAttr7 = 7;
    public static final int indexAttr8 = 8;
    public static final int indexAttr9 = 9;
    public static final int indexAttr10 = 10;
    public static final int indexAttr11 = 11;

    /**
     * Shares three ids with styleableAttrsA at other positions: 2130969685 is index 8 there but
     * index 3 here. Indexes from one set must never be applied to the other set's TypedArray.
     */
    public static final int[] styleableAttrsB = {
            2130969161,
            2130969239,
            2130969616,
            2130969685,
            2130969768,
            2130969789,
            2130970026,
    };
    public static final int indexAttrB0 = 0;
    public static final int indexAttrB1 = 1;
    public static final int indexAttrB2 = 2;
    public static final int indexAttrB3 = 3;
    public static final int indexAttrB4 = 4;
    public static final int indexAttrB5 = 5;
    public static final int indexAttrB6 = 6;

    /** The attributes VListContent reads from its layout tag; the indexes below are positions in it. */
    public static final int[] listContent = R.styleable.VListContent;
    /**
     * Read these with a TypedArray built from listContent; like the A and B indexes, they are
     * positions, not attribute ids.
     */
    public static final int icon = R.styleable.VListContent_vlist_icon;
    public static final int iconSize = R.styleable.VListContent_vlist_icon_size;
    public static final int title = R.styleable.VListContent_vlist_title;
    public static final int subtitle = R.styleable.VListContent_vlist_subtitle;
    public static final int showBadge = R.styleable.VListContent_vlist_show_badge;
    public static final int summary = R.styleable.VListContent_vlist_summary;
    public static final int widgetType = R.styleable.VListContent_vlist_widget_type;
    public static final int customWidget = R.styleable.VListContent_vlist_custom_widget;
    public static final int selectable = R.styleable.VListContent_vlist_selectable;
    public static final int selectorColor = R.styleable.VListContent_vlist_selector_color;
    public static final int cardStyle = R.styleable.VListContent_vlist_card_style;
    public static final int nativeId = R.styleable.VListContent_vlist_native_id;
}
