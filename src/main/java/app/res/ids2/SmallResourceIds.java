package app.res.ids2;

/**
 * Holds a single constant that follows the same naming rule, value written into the name.
 */
public final class SmallResourceIds {
        public static final int res2130903040 = 2130903040;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int titlePopupItems = com.vivo.nfcbaseapp.R.array.titlePopupItems;
}
