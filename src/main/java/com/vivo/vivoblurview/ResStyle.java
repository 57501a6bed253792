package com.vivo.vivoblurview;

/**
 * These are inlined compile-time ints; recompile users when a value changes.
 */
public final class ResStyle {
    public static final int stringDescription = 2131886863;
    public static final int stringHint = 2131886321;
    public static final int stringLabel = 2131886318;
    public static final int stringSubtitle = 2131886315;
    public static final int stringTitle = 2131886083;

    /** Named field the callers use, pointing at the resource of that name. */
    public static final int defaultStyle = com.vivo.nfcbaseapp.R.style.defaultStyle;
}
