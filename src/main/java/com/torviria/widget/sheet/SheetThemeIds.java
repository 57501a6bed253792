package com.torviria.widget.sheet;

/**
 * Theme of the bottom-sheet dialog window.
 */
public final class SheetThemeIds {
    /**
     * A style resource id, passed where a dialog theme is expected.
     */
    public static final int styleSheetTheme = com.vivo.nfcbaseapp.R.style.UiSheetDialogTheme;
}
