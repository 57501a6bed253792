/*
 * Five color resource ids as fixed int literals, valid only while they match the resource table of
 * the build they came from.
 */
package com.torviria.widget.dialog;

/**
 * Color resource ids used by the dialog.
 */
public final class DialogColorIds {
    public static final int dialogColor01 = 2131100181;
    public static final int dialogColor02 = 2131100184;
    public static final int dialogColor03 = 2131100188;
    public static final int dialogColor04 = 2131100190;
    public static final int dialogColor05 = 2131100340;
}
