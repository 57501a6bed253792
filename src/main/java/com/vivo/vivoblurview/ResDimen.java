/*
 * Collects int constants under dimension names. The first seventeen are fixed literal values,
 * while the rest take their values from com.vivo.nfcbaseapp.R.dimen, so they follow that class
 * rather than holding numbers of their own.
 */
package com.vivo.vivoblurview;

public final class ResDimen {
    /**
     * The literal constants are listed alphabetically by name, not by value, so neighbouring
     * fields are not numerically adjacent.
     */
    public static final int dimenBorder = 2131165802;
    public static final int dimenGap = 2131165791;
    public static final int dimenHeight = 2131165794;
    public static final int dimenIconSize = 2131165784;
    public static final int dimenInset = 2131165797;
    public static final int dimenLarge = 2131165799;
    public static final int dimenMargin = 2131165774;
    public static final int dimenMedium = 2131165798;
    public static final int dimenPadding = 2131165777;
    public static final int dimenRadius = 2131165778;
    public static final int dimenSmall = 2131165792;
    public static final int dimenSpacing = 2131165790;
    public static final int dimenStroke = 2131165779;
    public static final int dimenTextSize = 2131165782;
    public static final int dimenWidth = 2131165796;
    public static final int dimenXLarge = 2131165800;
    public static final int dimenXSmall = 2131165801;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int thumbSize = com.vivo.nfcbaseapp.R.dimen.thumbSize;
    /**
     * Like thumbSize above, each of these reads its value from the nfcbaseapp R class, so renaming
     * a resource there breaks compilation here.
     */
    public static final int trackLength = com.vivo.nfcbaseapp.R.dimen.trackLength;
    public static final int trackStartX = com.vivo.nfcbaseapp.R.dimen.trackStartX;
    public static final int trackTravel = com.vivo.nfcbaseapp.R.dimen.trackTravel;
    public static final int thumbMarginStart = com.vivo.nfcbaseapp.R.dimen.thumbMarginStart;
    public static final int thumbMarginEnd = com.vivo.nfcbaseapp.R.dimen.thumbMarginEnd;
    public static final int thumbWidthMin = com.vivo.nfcbaseapp.R.dimen.thumbWidthMin;
    public static final int thumbWidthMax = com.vivo.nfcbaseapp.R.dimen.thumbWidthMax;
    public static final int stretchMax = com.vivo.nfcbaseapp.R.dimen.stretchMax;
    public static final int stretchMin = com.vivo.nfcbaseapp.R.dimen.stretchMin;
}
