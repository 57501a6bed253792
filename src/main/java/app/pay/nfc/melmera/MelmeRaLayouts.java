package app.pay.nfc.melmera;

/**
 * Layout resources of the card bag pages, by the names their callers use.
 */
public final class MelmeRaLayouts {
    /**
     * Ids come straight from R, so renaming a layout there fails compilation here.
     */
    public static final int card_bag_footer = com.vivo.nfcbaseapp.R.layout.card_bag_footer;
    public static final int fragment_card_bag = com.vivo.nfcbaseapp.R.layout.fragment_card_bag;

    private MelmeRaLayouts() {
    }
}
