/*
 * Holds the bottom sheet's dimension resource ids as static ints. They are ids, not pixel sizes,
 * so a caller still resolves each one through the Resources of a Context before using it.
 */
package com.torviria.widget.sheet;

/**
 * Dimension ids of the bottom sheet: corner radii by theme level, elevation, the content's minimum
 * padding and the sheet's maximum widths by device and style.
 */
public final class SheetDimens {
    /**
     * Corner radius ids in four sizes, from large down to extra small.
     */
    public static final int dimenSheetRadiusLarge = com.vivo.nfcbaseapp.R.dimen.sheet_radius_large_ui_sheet2;
    public static final int dimenSheetRadiusMedium = com.vivo.nfcbaseapp.R.dimen.sheet_radius_medium_ui_sheet2;
    public static final int dimenSheetRadiusSmall = com.vivo.nfcbaseapp.R.dimen.sheet_radius_small_ui_sheet2;
    public static final int dimenSheetRadiusXSmall = com.vivo.nfcbaseapp.R.dimen.sheet_radius_xsmall_ui_sheet2;
    public static final int dimenSheetElevation = com.vivo.nfcbaseapp.R.dimen.sheet_elevation_ui_sheet2;
    public static final int dimenSheetMinHeight = com.vivo.nfcbaseapp.R.dimen.sheet_content_min_padding_ui_sheet2;
    /**
     * From here to the end, each of the seven fields holds one of the sheet's maximum-width
     * dimension ids. By resource name these are wide landscape, wide, ROM alternative, compact,
     * theme, medium and the plain default.
     */
    public static final int dimenSheetItemHeight = com.vivo.nfcbaseapp.R.dimen.sheet_max_width_wide_landscape_ui_sheet2;
    public static final int dimenSheetTextSize = com.vivo.nfcbaseapp.R.dimen.sheet_max_width_wide_ui_sheet2;
    public static final int dimenSheetRadiusDefault = com.vivo.nfcbaseapp.R.dimen.sheet_max_width_rom_alt_ui_sheet2;
    public static final int dimenSheetIconSize = com.vivo.nfcbaseapp.R.dimen.sheet_max_width_compact_ui_sheet2;
    public static final int dimenSheetSpacing = com.vivo.nfcbaseapp.R.dimen.sheet_max_width_theme_ui_sheet2;
    public static final int dimenSheetMargin = com.vivo.nfcbaseapp.R.dimen.sheet_max_width_medium_ui_sheet2;
    public static final int dimenSheetPadding = com.vivo.nfcbaseapp.R.dimen.sheet_max_width_ui_sheet2;
}
