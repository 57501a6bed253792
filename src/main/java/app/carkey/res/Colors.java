package app.carkey.res;

/**
 * Color resources of the card bag pages, by the names their callers use.
 */
public final class Colors {
    /**
     * Same id as the base app's color, so change the resource there.
     */
    public static final int trait_background = com.vivo.nfcbaseapp.R.color.trait_background;

    private Colors() {
    }
}
