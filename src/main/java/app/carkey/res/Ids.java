/*
 * Re-exports the view id resources of the card bag module layouts from the app's generated R
 * class, each field named exactly like its R entry, so callers look up views through this holder
 * instead of importing R. The values are plain ints and carry no behaviour of their own.
 */
package app.carkey.res;

/**
 * Id resources of the card bag pages, by the names their callers use.
 */
public final class Ids {
    public static final int action_button = com.vivo.nfcbaseapp.R.id.action_button;
    public static final int card_container = com.vivo.nfcbaseapp.R.id.card_container;
    public static final int card_recycler_view = com.vivo.nfcbaseapp.R.id.card_recycler_view;
    public static final int card_view = com.vivo.nfcbaseapp.R.id.card_view;
    public static final int content_layout = com.vivo.nfcbaseapp.R.id.content_layout;
    public static final int cover_image = com.vivo.nfcbaseapp.R.id.cover_image;
    public static final int header_text = com.vivo.nfcbaseapp.R.id.header_text;
    public static final int list_title = com.vivo.nfcbaseapp.R.id.list_title;
    public static final int page_label_text = com.vivo.nfcbaseapp.R.id.page_label_text;
    public static final int pic_container = com.vivo.nfcbaseapp.R.id.pic_container;
    /**
     * Fields are kept in alphabetical order, so picture_four precedes picture_one and
     * trait_four_text precedes trait_one_text; each numbered set has four members, and a new id
     * must match its R entry's name or the class will not compile.
     */
    public static final int picture_four = com.vivo.nfcbaseapp.R.id.picture_four;
    public static final int picture_one = com.vivo.nfcbaseapp.R.id.picture_one;
    public static final int picture_three = com.vivo.nfcbaseapp.R.id.picture_three;
    public static final int picture_two = com.vivo.nfcbaseapp.R.id.picture_two;
    public static final int sub_title_text = com.vivo.nfcbaseapp.R.id.sub_title_text;
    public static final int title_text = com.vivo.nfcbaseapp.R.id.title_text;
    public static final int trait_four_text = com.vivo.nfcbaseapp.R.id.trait_four_text;
    public static final int trait_one_text = com.vivo.nfcbaseapp.R.id.trait_one_text;
    public static final int trait_three_text = com.vivo.nfcbaseapp.R.id.trait_three_text;
    public static final int trait_two_text = com.vivo.nfcbaseapp.R.id.trait_two_text;
    public static final int video_player = com.vivo.nfcbaseapp.R.id.video_player;

    /**
     * Private constructor: the class only holds constants and cannot be instantiated.
     */
    private Ids() {
    }
}
