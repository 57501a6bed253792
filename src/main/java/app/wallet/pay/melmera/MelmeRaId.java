package app.wallet.pay.melmera;

/**
 * Resource ids (id) of the card-bag pages, named as their callers use them.
 */
public final class MelmeRaId {
    /**
     * Ids come straight from R; renaming one there fails compilation here.
     */
    public static final int dragCardsWhenOpen = com.vivo.nfcbaseapp.R.id.dragCardsWhenOpen;

    private MelmeRaId() {
    }
}
