package app.wallet.card.fingerprint;

/**
 * Named drawable resources of the swipe settings and pay-result screens.
 */
public final class DrawableResIds {

    private DrawableResIds() {
    }

    /**
     * Ids come straight from R; renaming a drawable there fails compilation here.
     */
    public static final int image_bus_no_card_day = com.vivo.nfcbaseapp.R.drawable.image_bus_no_card_day;
    public static final int pass_item_middle_bg = com.vivo.nfcbaseapp.R.drawable.pass_item_middle_bg;
}
