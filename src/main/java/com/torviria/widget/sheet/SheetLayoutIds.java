/*
 * Holds the bottom sheet's layout resource ids as static ints. They cover six distinct layouts:
 * dialog root, view root, handle bar, hotspot button, custom header and the shared header.
 */
package com.torviria.widget.sheet;

/**
 * Layout ids of the bottom sheet. The header variants share one layout that holds every view
 * the header code looks up.
 */
public final class SheetLayoutIds {
    public static final int layoutSheetContent = com.vivo.nfcbaseapp.R.layout.ui_sheet_dialog_root;
    public static final int layoutSheetHeader = com.vivo.nfcbaseapp.R.layout.ui_sheet_view_root;
    public static final int layoutSheetFooter = com.vivo.nfcbaseapp.R.layout.ui_sheet_handle_bar;
    public static final int layoutSheetItem = com.vivo.nfcbaseapp.R.layout.ui_sheet_hotspot_button;
    public static final int layoutSheetTitle = com.vivo.nfcbaseapp.R.layout.ui_sheet_custom_header;
    /**
     * From here to the end, seven fields hold the same layout id. An int comparison cannot tell
     * these variants apart, and inflating any of them gives the same view tree.
     */
    public static final int layoutSheetButton = com.vivo.nfcbaseapp.R.layout.ui_sheet_header;
    public static final int layoutSheetCheck = com.vivo.nfcbaseapp.R.layout.ui_sheet_header;
    public static final int layoutSheetDialog = com.vivo.nfcbaseapp.R.layout.ui_sheet_header;
    public static final int layoutSheetEmpty = com.vivo.nfcbaseapp.R.layout.ui_sheet_header;
    public static final int layoutSheetGrid = com.vivo.nfcbaseapp.R.layout.ui_sheet_header;
    public static final int layoutSheetList = com.vivo.nfcbaseapp.R.layout.ui_sheet_header;
    public static final int layoutSheetMain = com.vivo.nfcbaseapp.R.layout.ui_sheet_header;
}
