/*
 * Style resource ids as fixed int literals, plus three named fields read from the generated R
 * class. BaseDialogBuilder's getDeviceStyle and getThemeStyle pick among the numbered ones as
 * dialog themes by feature flag, OS version check and style code.
 */
package com.torviria.widget.dialog;

/**
 * Style resource ids used by the dialog.
 */
public final class DialogStyleIds {
    /**
     * applyLayoutGravity uses dialogStyle01 as window animations, not as a theme.
     */
    public static final int dialogStyle01 = 2131886574;
    public static final int dialogStyle02 = 2131886575;
    public static final int dialogStyle03 = 2131886576;
    public static final int dialogStyle04 = 2131886577;
    public static final int dialogStyle05 = 2131886579;
    public static final int dialogStyle06 = 2131886580;
    public static final int dialogStyle07 = 2131886581;
    /**
     * dialogStyle08 is getDeviceStyle's result whenever isFeatureAvailable holds.
     */
    public static final int dialogStyle08 = 2131886680;
    public static final int dialogStyle09 = 2131886681;
    public static final int dialogStyle10 = 2131886682;
    public static final int dialogStyle11 = 2131886686;
    public static final int dialogStyle12 = 2131886687;
    public static final int dialogStyle13 = 2131886691;
    public static final int dialogStyle14 = 2131886692;
    public static final int dialogStyle15 = 2131886693;
    public static final int dialogStyle16 = 2131886694;
    /**
     * dialogStyle17 is getDeviceStyle's last fallback and also the last fallback of codes -30, -7,
     * -3 and -2 in getThemeStyle.
     */
    public static final int dialogStyle17 = 2131886695;
    public static final int dialogStyle18 = 2131886697;
    public static final int dialogStyle19 = 2131886698;
    public static final int dialogStyle20 = 2131886699;
    public static final int dialogStyle21 = 2131886700;
    public static final int dialogStyle22 = 2131886701;
    public static final int dialogStyle23 = 2131886702;
    public static final int dialogStyle24 = 2131886703;
    public static final int dialogStyle25 = 2131886704;
    public static final int dialogStyle26 = 2131886705;
    public static final int dialogStyle27 = 2131886706;
    /**
     * dialogStyle28 is the last fallback of codes -18 to -15, -13 to -10, -8, -6, -5 and -4.
     */
    public static final int dialogStyle28 = 2131886707;
    public static final int dialogStyle29 = 2131886714;
    /**
     * dialogStyle30 is getDeviceStyle's result when isVosAtLeast7 holds and the feature is not
     * available.
     */
    public static final int dialogStyle30 = 2131886715;
    public static final int dialogStyle31 = 2131886716;
    public static final int dialogStyle32 = 2131886717;
    public static final int dialogStyle33 = 2131886718;
    public static final int dialogStyle34 = 2131886719;
    public static final int dialogStyle35 = 2131886720;
    public static final int dialogStyle36 = 2131886721;
    public static final int dialogStyle37 = 2131886722;
    public static final int dialogStyle38 = 2131886723;
    public static final int dialogStyle39 = 2131886724;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int defaultDialogStyle = com.vivo.nfcbaseapp.R.style.defaultDialogStyle;
    public static final int bottomAnimStyle = com.vivo.nfcbaseapp.R.style.bottomAnimStyle;
    public static final int centerAnimStyle = com.vivo.nfcbaseapp.R.style.centerAnimStyle;
}
