package app.wallet.melmera.ui;

/**
 * Layout resources of the card bag pages, by the names their callers use.
 */
public final class Layouts {
    /**
     * Ids come straight from R; renaming a layout there fails compilation here.
     */
    public static final int melmeRaHasCardItem = com.vivo.nfcbaseapp.R.layout.melme_ra_has_card_item;

    private Layouts() {
    }
}
