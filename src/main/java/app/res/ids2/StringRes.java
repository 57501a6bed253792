/*
 * Re-exports string resource ids from the app's generated R class under identical names, so code
 * in this package can refer to them without importing that R class.
 */
package app.res.ids2;

/**
 * Named string resources of the swipe settings and pay-result screens.
 */
public final class StringRes {

    /**
     * The private constructor stops other classes from creating instances; only the static
     * constants are used.
     */
    private StringRes() {
    }

    public static final int backLabel = com.vivo.nfcbaseapp.R.string.backLabel;
    public static final int bankCardTitle = com.vivo.nfcbaseapp.R.string.bankCardTitle;
    public static final int busCardTitle = com.vivo.nfcbaseapp.R.string.busCardTitle;
    public static final int chooseCardTitle = com.vivo.nfcbaseapp.R.string.chooseCardTitle;
    public static final int guideTitle = com.vivo.nfcbaseapp.R.string.guideTitle;
    public static final int mifareCardTitle = com.vivo.nfcbaseapp.R.string.mifareCardTitle;
    public static final int settingsLabel = com.vivo.nfcbaseapp.R.string.settingsLabel;
}
