/*
 * Holds the bottom sheet's drawable resource ids as static ints for backgrounds, the close icon in
 * its plain, older and vector forms, and the handle.
 */
package com.torviria.widget.sheet;

/**
 * Drawable ids of the bottom sheet.
 */
public final class SheetDrawableIds {
    public static final int drawableSheetBg = com.vivo.nfcbaseapp.R.drawable.ui_sheet_close_bg;
    public static final int drawableSheetCheck = com.vivo.nfcbaseapp.R.drawable.ui_sheet_close_icon_old;
    public static final int drawableSheetClose = com.vivo.nfcbaseapp.R.drawable.ui_sheet_close_vector;
    public static final int drawableSheetCloseVosSix = com.vivo.nfcbaseapp.R.drawable.ui_sheet_close_bg_six;
    public static final int drawableSheetDivider = com.vivo.nfcbaseapp.R.drawable.ui_sheet_handle_bg;
    /**
     * Holds the same id as drawableSheetCloseVosSix above, so both fields give the same drawable.
     */
    public static final int drawableSheetHandle = com.vivo.nfcbaseapp.R.drawable.ui_sheet_close_bg_six;
    public static final int drawableSheetIconLeft = com.vivo.nfcbaseapp.R.drawable.ui_sheet_handle_bg_old;
    public static final int drawableSheetIconRight = com.vivo.nfcbaseapp.R.drawable.ui_sheet_close_icon;
}
