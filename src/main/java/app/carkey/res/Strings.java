package app.carkey.res;

/**
 * String resources of the card bag pages, by the names their callers use.
 */
public final class Strings {
    /**
     * Same ids as the base app's strings, so edit the texts there.
     */
    public static final int card_count_unit = com.vivo.nfcbaseapp.R.string.card_count_unit;
    public static final int module_action = com.vivo.nfcbaseapp.R.string.module_action;

    private Strings() {
    }
}
