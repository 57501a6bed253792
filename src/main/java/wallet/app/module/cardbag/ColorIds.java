package wallet.app.module.cardbag;

/**
 * Resource ids (color) of the card-bag pages, named as their callers use them.
 */
public final class ColorIds {
    /**
     * Colour behind the status bar of the card-bag pages.
     */
    public static final int statusBarBackground = com.vivo.nfcbaseapp.R.color.statusBarBackground;

    private ColorIds() {
    }
}
