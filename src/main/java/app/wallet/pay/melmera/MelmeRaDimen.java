package app.wallet.pay.melmera;

/**
 * Dimen resources of the card bag pages, by the names their callers use.
 */
public final class MelmeRaDimen {
    /**
     * Dimension resource ids, not pixel values; resolve them through Resources first.
     */
    public static final int listBottomSpace = com.vivo.nfcbaseapp.R.dimen.listBottomSpace;
    public static final int referenceScreenWidth = com.vivo.nfcbaseapp.R.dimen.referenceScreenWidth;
    public static final int unfoldedListBottomSpace = com.vivo.nfcbaseapp.R.dimen.unfoldedListBottomSpace;

    private MelmeRaDimen() {
    }
}
