package com.torviria.widget.dialog;

/**
 * Attribute resource ids used by the dialog.
 */
public final class DialogAttrIds {

    /**
     * Resource ids are fixed to one build of the app's R class and must change whenever resources
     * are regenerated.
     */
    public static final int dialogAttrA = 2130968648;
    public static final int dialogAttrB = 2130968649;

    /** Named field the callers use, pointing at the theme attribute of that name. */
    public static final int dialogTheme = com.vivo.nfcbaseapp.R.attr.dialogTheme;
}
