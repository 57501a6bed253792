/*
 * Holds the view ids looked up in the bottom sheet layouts as static ints. A lookup finds the view
 * whose resource id the field holds, whatever the field is called. For example, sheetRootId finds
 * the positive-button view and sheetPositiveId finds the message view.
 */
package com.torviria.widget.sheet;

/**
 * View ids of the bottom-sheet layouts.
 */
public final class SheetResIds {
    public static final int sheetActionId = com.vivo.nfcbaseapp.R.id.ui_sheet_action;
    public static final int sheetCloseId = com.vivo.nfcbaseapp.R.id.ui_sheet_close_group;
    public static final int sheetContainerId = com.vivo.nfcbaseapp.R.id.ui_sheet_container;
    /**
     * Holds the coordinator's id, the view that contains the sheet.
     */
    public static final int sheetContentId = com.vivo.nfcbaseapp.R.id.ui_sheet_coordinator;
    public static final int sheetDividerId = com.vivo.nfcbaseapp.R.id.ui_sheet_icon;
    public static final int sheetDragHandleId = com.vivo.nfcbaseapp.R.id.ui_sheet_divider;
    public static final int sheetFooterId = com.vivo.nfcbaseapp.R.id.ui_sheet_round_rect;
    public static final int sheetHeaderId = com.vivo.nfcbaseapp.R.id.ui_sheet_hotspot_icon;
    public static final int sheetIconId = com.vivo.nfcbaseapp.R.id.ui_sheet_summary;
    public static final int sheetListId = com.vivo.nfcbaseapp.R.id.ui_sheet_close;
    /**
     * Holds the title view's id; the next line holds the message view's id.
     */
    public static final int sheetNegativeId = com.vivo.nfcbaseapp.R.id.ui_sheet_title;
    public static final int sheetPositiveId = com.vivo.nfcbaseapp.R.id.ui_sheet_message;
    public static final int sheetRootId = com.vivo.nfcbaseapp.R.id.ui_sheet_positive;
    public static final int sheetScrollId = com.vivo.nfcbaseapp.R.id.ui_sheet_custom_host;
    public static final int sheetSubtitleId = com.vivo.nfcbaseapp.R.id.ui_sheet_handle_bar;
    public static final int sheetTitleId = com.vivo.nfcbaseapp.R.id.ui_sheet_handle_icon;
    /**
     * Holds the id of the area outside the sheet that receives touches.
     */
    public static final int sheetTouchOutsideId = com.vivo.nfcbaseapp.R.id.ui_sheet_touch_outside;
}
