/*
 * Re-exports dimension resource ids from the generated R class for the card pages, each field
 * named exactly as its R counterpart.
 */
package app.wallet.melmera.ui;

/**
 * Dimen resources of the card bag pages, by the names their callers use.
 */
public final class Dimens {
    /**
     * Each value is a resource id, not a size: a caller must resolve it through Resources (for
     * example getDimensionPixelSize) to get pixels.
     */
    public static final int cardFixedHeight = com.vivo.nfcbaseapp.R.dimen.cardFixedHeight;
    public static final int cardFixedWidth = com.vivo.nfcbaseapp.R.dimen.cardFixedWidth;
    public static final int cardHorizontalMargin = com.vivo.nfcbaseapp.R.dimen.cardHorizontalMargin;
    public static final int cardPadHeight = com.vivo.nfcbaseapp.R.dimen.cardPadHeight;
    public static final int cardReferenceWidth = com.vivo.nfcbaseapp.R.dimen.cardReferenceWidth;
    public static final int infoBottomMargin = com.vivo.nfcbaseapp.R.dimen.infoBottomMargin;
    public static final int roundViewHeight = com.vivo.nfcbaseapp.R.dimen.roundViewHeight;
    public static final int roundViewWidth = com.vivo.nfcbaseapp.R.dimen.roundViewWidth;

    /**
     * Private, so the class is never instantiated.
     */
    private Dimens() {
    }
}
