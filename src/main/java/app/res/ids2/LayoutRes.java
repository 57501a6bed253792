package app.res.ids2;

/**
 * Named layouts of the default-card chooser and the double-click guide.
 */
public final class LayoutRes {

    private LayoutRes() {
    }

    /**
     * Ids come straight from R; renaming a layout there fails compilation here.
     */
    public static final int cardChooseLayout = com.vivo.nfcbaseapp.R.layout.card_choose_layout;
    public static final int swipeGuideLayout = com.vivo.nfcbaseapp.R.layout.swipe_guide_layout;
}
