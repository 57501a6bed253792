/*
 * Holds forty-eight numbered int constants plus four named ones. The numbered ones are literals
 * the compiler copies into each caller, so a changed value only reaches callers that are
 * recompiled. The named ones take their values from the dimen entries of the generated R class, so
 * they follow whatever the resource build assigns.
 */
package app.res.values.ids;

public final class MiscIds {
    /**
     * Numbering does not follow value order: miscId1 is larger than miscId2 through miscId9, and
     * neighbours such as miscId6 and miscId7 are swapped. Never derive one constant from another
     * by arithmetic.
     */
    public static final int miscId1 = 2131165800;
    public static final int miscId2 = 2131165711;
    public static final int miscId3 = 2131165712;
    public static final int miscId4 = 2131165792;
    public static final int miscId5 = 2131165793;
    public static final int miscId6 = 2131165795;
    public static final int miscId7 = 2131165794;
    public static final int miscId8 = 2131165797;
    public static final int miscId9 = 2131165799;
    public static final int miscId10 = 2131165801;
    public static final int miscId11 = 2131165802;
    public static final int miscId12 = 2131166464;
    public static final int miscId13 = 2131166467;
    public static final int miscId14 = 2131166466;

    /**
     * Values in this second group also jump and cross; for example miscId20 is 2131166541 while
     * miscId21 is 2131166537. Look each value up by name, not by position.
     */
    public static final int miscId15 = 2131166530;
    public static final int miscId16 = 2131166532;
    public static final int miscId17 = 2131166534;
    public static final int miscId18 = 2131166533;
    public static final int miscId19 = 2131166535;
    public static final int miscId20 = 2131166541;
    public static final int miscId21 = 2131166537;
    public static final int miscId22 = 2131166536;
    public static final int miscId23 = 2131166538;
    public static final int miscId24 = 2131166539;
    public static final int miscId25 = 2131166543;
    public static final int miscId26 = 2131166542;
    public static final int miscId27 = 2131166544;
    public static final int miscId28 = 2131166548;
    public static final int miscId29 = 2131166547;
    public static final int miscId30 = 2131166549;
    public static final int miscId31 = 2131166550;
    public static final int miscId32 = 2131166562;
    public static final int miscId33 = 2131166555;
    public static final int miscId34 = 2131166552;
    public static final int miscId35 = 2131166553;
    public static final int miscId36 = 2131166554;
    public static final int miscId37 = 2131166556;
    public static final int miscId38 = 2131166557;
    public static final int miscId39 = 2131166559;
    public static final int miscId40 = 2131166558;
    public static final int miscId41 = 2131166560;
    public static final int miscId42 = 2131166561;
    public static final int miscId43 = 2131166566;
    public static final int miscId44 = 2131166564;
    public static final int miscId45 = 2131166563;
    public static final int miscId46 = 2131166565;
    public static final int miscId47 = 2131166571;
    public static final int miscId48 = 2131166575;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int indicatorInset = com.vivo.nfcbaseapp.R.dimen.indicatorInset;
    /**
     * These R-bound fields, like indicatorInset above, are bound by name. Renaming or removing the
     * dimen resource therefore stops compilation here rather than silently leaving a stale number.
     */
    public static final int indicatorSize = com.vivo.nfcbaseapp.R.dimen.indicatorSize;
    public static final int indicatorStrokeWidth = com.vivo.nfcbaseapp.R.dimen.indicatorStrokeWidth;
    public static final int moveBoolButtonHeight = com.vivo.nfcbaseapp.R.dimen.moveBoolButtonHeight;
}
