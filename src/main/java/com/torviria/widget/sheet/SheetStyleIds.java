/*
 * Holds string resource ids for the handle bar's accessibility role, its three state descriptions
 * and its three state announcements.
 */
package com.torviria.widget.sheet;

/**
 * String ids the handle bar reads for its accessibility role, states and announcements.
 */
public final class SheetStyleIds {
    public static final int styleSheetTitle = com.vivo.nfcbaseapp.R.string.ui_sheet_handle_role;
    public static final int styleSheetButton = com.vivo.nfcbaseapp.R.string.ui_sheet_state_expanded;
    public static final int styleSheetItem = com.vivo.nfcbaseapp.R.string.ui_sheet_state_half;
    public static final int styleSheetDefault = com.vivo.nfcbaseapp.R.string.ui_sheet_state_collapsed;
    /**
     * The last three fields are announcement strings for the expanded, half and collapsed states,
     * matching the three state descriptions above.
     */
    public static final int styleSheetAnimation = com.vivo.nfcbaseapp.R.string.ui_sheet_announce_expanded;
    public static final int styleSheetDivider = com.vivo.nfcbaseapp.R.string.ui_sheet_announce_half;
    public static final int styleSheetText = com.vivo.nfcbaseapp.R.string.ui_sheet_announce_collapsed;
}
