package app.wallet.melmera.ui;

/**
 * Color resources of the card bag pages, by the names their callers use.
 */
public final class Colors {
    /**
     * Color resource ids, not color values; resolve them through Resources first.
     */
    public static final int campusPrefixedTextColor = com.vivo.nfcbaseapp.R.color.campusPrefixedTextColor;
    public static final int campusTextColor = com.vivo.nfcbaseapp.R.color.campusTextColor;
    public static final int defaultCoverFontColor = com.vivo.nfcbaseapp.R.color.defaultCoverFontColor;
    public static final int titleTextColor = com.vivo.nfcbaseapp.R.color.titleTextColor;

    private Colors() {
    }
}
