package app.common.res.ids;

/**
 * Resource ids (color) of the card-bag pages, named as their callers use them.
 */
public final class ColorIds {
    /**
     * Same ids as the base app's colors, so change them there.
     */
    public static final int coverMask = com.vivo.nfcbaseapp.R.color.coverMask;
    public static final int loadingMask = com.vivo.nfcbaseapp.R.color.loadingMask;

    private ColorIds() {
    }
}
