/*
 * Re-exports six dimension resource ids from the app's generated R class under the same names, so
 * card bag code reads them from this holder instead of importing R; widths come in embedded and
 * max pairs per container and module.
 */
package app.carkey.res;

/**
 * Dimen resources of the card bag pages, by the names their callers use.
 */
public final class Dimens {
    public static final int container_embedded_width = com.vivo.nfcbaseapp.R.dimen.container_embedded_width;
    public static final int container_margin = com.vivo.nfcbaseapp.R.dimen.container_margin;
    public static final int container_max_width = com.vivo.nfcbaseapp.R.dimen.container_max_width;
    public static final int module_embedded_width = com.vivo.nfcbaseapp.R.dimen.module_embedded_width;
    public static final int module_margin = com.vivo.nfcbaseapp.R.dimen.module_margin;
    public static final int module_max_width = com.vivo.nfcbaseapp.R.dimen.module_max_width;

    /**
     * Private constructor: the class only holds constants and cannot be instantiated.
     */
    private Dimens() {
    }
}
