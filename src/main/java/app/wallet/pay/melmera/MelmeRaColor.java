package app.wallet.pay.melmera;

/**
 * Resource ids (color) of the card-bag pages, named as their callers use them.
 */
public final class MelmeRaColor {
    /**
     * Color resource ids, not color values; resolve them through Resources first.
     */
    public static final int listItemBackground = com.vivo.nfcbaseapp.R.color.listItemBackground;
    public static final int listItemHighlight = com.vivo.nfcbaseapp.R.color.listItemHighlight;
    public static final int noticeBoardGradient = com.vivo.nfcbaseapp.R.color.noticeBoardGradient;

    private MelmeRaColor() {
    }
}
