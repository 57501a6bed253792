package app.pay.nfc.melmera;

/**
 * Id resources of the card bag pages, by the names their callers use.
 */
public final class MelmeRaIds {
    /**
     * Every constant copies a view id of the card bag page from the base app's R class under the
     * same name.
     */
    public static final int blank_view = com.vivo.nfcbaseapp.R.id.blank_view;
    public static final int iv_background = com.vivo.nfcbaseapp.R.id.iv_background;
    public static final int loading_view = com.vivo.nfcbaseapp.R.id.loading_view;
    public static final int nested_scroll_layout = com.vivo.nfcbaseapp.R.id.nested_scroll_layout;
    public static final int rv_card_bag = com.vivo.nfcbaseapp.R.id.rv_card_bag;
    public static final int toolbar = com.vivo.nfcbaseapp.R.id.toolbar;

    private MelmeRaIds() {
    }
}
