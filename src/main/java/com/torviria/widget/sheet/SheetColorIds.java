/*
 * Holds four colour resource ids of the bottom sheet as static ints taken from the app's generated
 * R class; nothing here turns them into colours.
 */
package com.torviria.widget.sheet;

/**
 * Colour ids of the bottom sheet.
 */
public final class SheetColorIds {
    public static final int colorSheetDivider = com.vivo.nfcbaseapp.R.color.ui_sheet_message_color;
    public static final int colorSheetHandle = com.vivo.nfcbaseapp.R.color.ui_sheet_shadow_color;
    public static final int colorSheetSubtitle = com.vivo.nfcbaseapp.R.color.ui_sheet_title_color;
    public static final int colorSheetTitle = com.vivo.nfcbaseapp.R.color.ui_sheet_message_color_old;
}
