package app.carkey.res;

/**
 * Layout resources of the card bag pages, by the names their callers use.
 */
public final class Layouts {
    /**
     * Same ids as the base app's layouts, so edit the layouts there.
     */
    public static final int item_card_bag_module_card_list = com.vivo.nfcbaseapp.R.layout.item_card_bag_module_card_list;
    public static final int item_card_bag_module_video = com.vivo.nfcbaseapp.R.layout.item_card_bag_module_video;

    private Layouts() {
    }
}
