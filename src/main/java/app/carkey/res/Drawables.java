package app.carkey.res;

/**
 * Drawable resources of the card bag pages, by the names their callers use.
 */
public final class Drawables {
    /**
     * Same id as the base app's drawable, so change the resource there.
     */
    public static final int module_cover_default = com.vivo.nfcbaseapp.R.drawable.module_cover_default;

    private Drawables() {
    }
}
