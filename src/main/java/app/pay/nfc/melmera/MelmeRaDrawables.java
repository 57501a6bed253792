/*
 * Re-exports the background drawable ids of the card bag pages, plus one blank icon, from the
 * app's generated R class under the same names, so callers need not import R.
 */
package app.pay.nfc.melmera;

/**
 * Drawable resources of the card bag pages, by the names their callers use.
 */
public final class MelmeRaDrawables {
    /**
     * The bg_ names combine optional night, fold, low_cost and os4 parts in that fixed order; all
     * sixteen combinations are present, with bg_default standing for none of them, e.g. night plus
     * fold plus os4 gives bg_night_fold_os4.
     */
    public static final int bg_default = com.vivo.nfcbaseapp.R.drawable.bg_default;
    public static final int bg_fold = com.vivo.nfcbaseapp.R.drawable.bg_fold;
    public static final int bg_fold_low_cost = com.vivo.nfcbaseapp.R.drawable.bg_fold_low_cost;
    public static final int bg_fold_low_cost_os4 = com.vivo.nfcbaseapp.R.drawable.bg_fold_low_cost_os4;
    public static final int bg_fold_os4 = com.vivo.nfcbaseapp.R.drawable.bg_fold_os4;
    public static final int bg_low_cost = com.vivo.nfcbaseapp.R.drawable.bg_low_cost;
    public static final int bg_low_cost_os4 = com.vivo.nfcbaseapp.R.drawable.bg_low_cost_os4;
    public static final int bg_night = com.vivo.nfcbaseapp.R.drawable.bg_night;
    public static final int bg_night_fold = com.vivo.nfcbaseapp.R.drawable.bg_night_fold;
    public static final int bg_night_fold_low_cost = com.vivo.nfcbaseapp.R.drawable.bg_night_fold_low_cost;
    public static final int bg_night_fold_low_cost_os4 = com.vivo.nfcbaseapp.R.drawable.bg_night_fold_low_cost_os4;
    public static final int bg_night_fold_os4 = com.vivo.nfcbaseapp.R.drawable.bg_night_fold_os4;
    public static final int bg_night_low_cost = com.vivo.nfcbaseapp.R.drawable.bg_night_low_cost;
    public static final int bg_night_low_cost_os4 = com.vivo.nfcbaseapp.R.drawable.bg_night_low_cost_os4;
    public static final int bg_night_os4 = com.vivo.nfcbaseapp.R.drawable.bg_night_os4;
    public static final int bg_os4 = com.vivo.nfcbaseapp.R.drawable.bg_os4;
    /**
     * The only entry here that is not a bg_ background.
     */
    public static final int blank_icon = com.vivo.nfcbaseapp.R.drawable.blank_icon;

    /**
     * Private constructor: the class only holds constants and cannot be instantiated.
     */
    private MelmeRaDrawables() {
    }
}
