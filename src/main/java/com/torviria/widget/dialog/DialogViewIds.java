package com.torviria.widget.dialog;

/**
 * View ids used by the dialog.
 */
public final class DialogViewIds {
    /**
     * Build-specific view ids. dialogView26 is looked up as the title text, dialogView11 as the
     * message text and dialogView24 as the content layout, so the inflated layouts must contain
     * views with these ids of the matching types, or the lookups return null or fail the cast.
     */
    public static final int dialogView01 = 2131361868;
    public static final int dialogView02 = 2131361993;
    public static final int dialogView03 = 2131361995;
    public static final int dialogView04 = 2131362164;
    public static final int dialogView05 = 2131362166;
    public static final int dialogView06 = 2131362169;
    public static final int dialogView07 = 2131362183;
    public static final int dialogView08 = 2131362184;
    public static final int dialogView09 = 2131362201;
    public static final int dialogView10 = 2131362225;
    public static final int dialogView11 = 2131362545;
    public static final int dialogView12 = 2131362546;
    public static final int dialogView13 = 2131362547;
    public static final int dialogView14 = 2131362644;
    public static final int dialogView15 = 2131362645;
    public static final int dialogView16 = 2131362646;
    public static final int dialogView17 = 2131362647;
    public static final int dialogView18 = 2131362648;
    public static final int dialogView19 = 2131362650;
    public static final int dialogView20 = 2131362664;
    public static final int dialogView21 = 2131362666;
    public static final int dialogView22 = 2131362696;
    public static final int dialogView23 = 2131362809;
    public static final int dialogView24 = 2131362811;
    public static final int dialogView25 = 2131362898;
    public static final int dialogView26 = 2131363074;
    public static final int dialogView27 = 2131363077;
    public static final int dialogView28 = 2131363087;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int title = com.vivo.nfcbaseapp.R.id.title;
    public static final int buttonSpacer = com.vivo.nfcbaseapp.R.id.buttonSpacer;
    public static final int buttonDivider = com.vivo.nfcbaseapp.R.id.buttonDivider;
}
