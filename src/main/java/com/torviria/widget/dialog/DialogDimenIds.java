/*
 * Dimension resource ids for the dialog in two groups: numbered fixed int literals, and named
 * fields read from the generated R class. BaseDialogBuilder reads dialogDimen32 as the default
 * height of the gap between children of its content column. Nothing here is computed; each value
 * only selects a dimension entry, whose size comes from the resources and the configuration of the
 * context that resolves it.
 */
package com.torviria.widget.dialog;

/**
 * Dimension resource ids used by the dialog.
 */
public final class DialogDimenIds {

    /**
     * Each literal must equal the id the resource compiler gave the matching dimension in this
     * build; if resources are renumbered, these select other entries with no compile error.
     */
    public static final int dialogDimen01 = 2131166062;
    public static final int dialogDimen02 = 2131166066;
    public static final int dialogDimen03 = 2131166067;
    public static final int dialogDimen04 = 2131166071;
    public static final int dialogDimen05 = 2131166080;
    public static final int dialogDimen06 = 2131166084;
    public static final int dialogDimen07 = 2131166085;
    public static final int dialogDimen08 = 2131166086;
    public static final int dialogDimen09 = 2131166111;
    public static final int dialogDimen10 = 2131166135;
    public static final int dialogDimen11 = 2131166139;
    public static final int dialogDimen12 = 2131166152;
    public static final int dialogDimen13 = 2131166169;
    public static final int dialogDimen14 = 2131166176;
    public static final int dialogDimen15 = 2131166177;
    public static final int dialogDimen16 = 2131166178;
    public static final int dialogDimen17 = 2131166181;
    public static final int dialogDimen18 = 2131166184;
    public static final int dialogDimen19 = 2131166187;
    public static final int dialogDimen20 = 2131166190;
    public static final int dialogDimen21 = 2131166199;
    public static final int dialogDimen22 = 2131166249;
    public static final int dialogDimen23 = 2131166252;
    public static final int dialogDimen24 = 2131166276;
    public static final int dialogDimen25 = 2131166279;
    public static final int dialogDimen26 = 2131166287;
    public static final int dialogDimen27 = 2131166331;
    public static final int dialogDimen28 = 2131166369;
    public static final int dialogDimen29 = 2131166373;
    public static final int dialogDimen30 = 2131166392;
    public static final int dialogDimen31 = 2131166414;
    /**
     * dialogDimen32 is read twice in initScrollView: first as the float fallback when the theme
     * has no divider attribute, then truncated to int, and second as a pixel size that replaces
     * the themed value on the special layout.
     */
    public static final int dialogDimen32 = 2131166424;
    public static final int dialogDimen33 = 2131166428;
    public static final int dialogDimen34 = 2131166432;
    public static final int dialogDimen35 = 2131166433;
    public static final int dialogDimen36 = 2131166434;
    public static final int dialogDimen37 = 2131166435;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int buttonMinWidth = com.vivo.nfcbaseapp.R.dimen.buttonMinWidth;
    /**
     * Because these read the R class, they follow the resource table when it is regenerated,
     * unlike the literals above.
     */
    public static final int buttonTextMargin = com.vivo.nfcbaseapp.R.dimen.buttonTextMargin;
    public static final int contentPadding = com.vivo.nfcbaseapp.R.dimen.contentPadding;
    public static final int customViewPaddingBottom = com.vivo.nfcbaseapp.R.dimen.customViewPaddingBottom;
    public static final int defaultContentPaddingBottom = com.vivo.nfcbaseapp.R.dimen.defaultContentPaddingBottom;
    public static final int defaultContentPaddingBottomAlt = com.vivo.nfcbaseapp.R.dimen.defaultContentPaddingBottomAlt;
    public static final int defaultContentPaddingTop = com.vivo.nfcbaseapp.R.dimen.defaultContentPaddingTop;
    public static final int defaultContentPaddingTopAlt = com.vivo.nfcbaseapp.R.dimen.defaultContentPaddingTopAlt;
    public static final int featureButtonMinWidth = com.vivo.nfcbaseapp.R.dimen.featureButtonMinWidth;
    public static final int fullWidthMinWidth = com.vivo.nfcbaseapp.R.dimen.fullWidthMinWidth;
    public static final int minTextWidth = com.vivo.nfcbaseapp.R.dimen.minTextWidth;
    public static final int smallScreenButtonMinWidth = com.vivo.nfcbaseapp.R.dimen.smallScreenButtonMinWidth;
    public static final int smallScreenFeatureButtonMinWidth = com.vivo.nfcbaseapp.R.dimen.smallScreenFeatureButtonMinWidth;
    public static final int smallScreenMaxWidth = com.vivo.nfcbaseapp.R.dimen.smallScreenMaxWidth;
    public static final int verticalButtonMinWidth = com.vivo.nfcbaseapp.R.dimen.verticalButtonMinWidth;
    public static final int verticalDividerHeight = com.vivo.nfcbaseapp.R.dimen.verticalDividerHeight;
}
