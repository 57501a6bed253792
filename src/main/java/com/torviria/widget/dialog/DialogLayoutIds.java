package com.torviria.widget.dialog;

/**
 * Layout resource ids used by the dialog.
 */
public final class DialogLayoutIds {
    /**
     * Build-specific layout ids. dialogLayout03, 04 and 05 are the fallback title, message and
     * scroll-view layouts when the theme sets no attribute.
     */
    public static final int dialogLayout01 = 2131558594;
    public static final int dialogLayout02 = 2131558599;
    public static final int dialogLayout03 = 2131558601;
    public static final int dialogLayout04 = 2131558605;
    public static final int dialogLayout05 = 2131558609;

    /** Named field the callers use: the icon title layout (an icon and a title text). */
    public static final int customTitle = com.vivo.nfcbaseapp.R.layout.custom_title_ui_dialog;
}
