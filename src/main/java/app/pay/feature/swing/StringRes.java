package app.pay.feature.swing;

/**
 * Named string resources of the swipe settings and pay-result screens.
 */
public final class StringRes {

    /**
     * Holds constants only; the private constructor blocks instances.
     */
    private StringRes() {
    }

    public static final int amountFormat = com.vivo.nfcbaseapp.R.string.amountFormat;
    public static final int confirmLabel = com.vivo.nfcbaseapp.R.string.confirmLabel;
    public static final int retryLabel = com.vivo.nfcbaseapp.R.string.retryLabel;
}
