package app.pay.nfc.melmera;

/**
 * Drawable resources of the card bag pages, by the names their callers use.
 */
public final class MelmeRaBackgrounds {
    /**
     * Same id as the base app's drawable, so change the resource there.
     */
    public static final int toolbar_background = com.vivo.nfcbaseapp.R.drawable.toolbar_background;

    private MelmeRaBackgrounds() {
    }
}
