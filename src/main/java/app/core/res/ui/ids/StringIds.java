package app.core.res.ui.ids;

/**
 * String resource ids of the shared UI texts, named as their callers use them.
 */
public final class StringIds {
    /** Spoken after a button's label: a double tap closes the dialog. */
    public static final int double_click_to_close = com.vivo.nfcbaseapp.R.string.double_click_to_close;

    /**
     * Holds constants only; the private constructor blocks instances.
     */
    private StringIds() {
    }
}
