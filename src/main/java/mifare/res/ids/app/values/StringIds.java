package mifare.res.ids.app.values;

/**
 * String resource ids of the accessibility texts, named as their callers use them.
 */
public final class StringIds {
    /** Spoken before an announced text. */
    public static final int announcePrefix = com.vivo.nfcbaseapp.R.string.announcePrefix;
    /** Spoken after a share item's title when the item can be chosen. */
    public static final int itemEnabledDesc = com.vivo.nfcbaseapp.R.string.itemEnabledDesc;
    /** Spoken after a share item's title when the item can't be chosen. */
    public static final int itemDisabledDesc = com.vivo.nfcbaseapp.R.string.itemDisabledDesc;

    /**
     * Holds constants only; the private constructor keeps it from being instantiated.
     */
    private StringIds() {
    }
}
