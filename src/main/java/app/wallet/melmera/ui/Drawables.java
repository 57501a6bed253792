package app.wallet.melmera.ui;

/**
 * Drawable resources of the card bag pages, by the names their callers use.
 */
public final class Drawables {
    /**
     * Ids come straight from R; renaming a drawable there fails compilation here.
     */
    public static final int busCardCover = com.vivo.nfcbaseapp.R.drawable.bus_card_cover;
    public static final int cardPlaceholder = com.vivo.nfcbaseapp.R.drawable.card_placeholder;
    public static final int logoPlaceholder = com.vivo.nfcbaseapp.R.drawable.logo_placeholder;
    public static final int roundViewPlaceholder = com.vivo.nfcbaseapp.R.drawable.round_view_placeholder;

    private Drawables() {
    }
}
