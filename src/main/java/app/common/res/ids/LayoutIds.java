package app.common.res.ids;

/**
 * Resource ids (layout) of the card-bag pages, named as their callers use them.
 */
public final class LayoutIds {
    /**
     * Same id as the base app's layout, so edit the layout there.
     */
    public static final int layoutVideoPlayer = com.vivo.nfcbaseapp.R.layout.layout_video_player;

    private LayoutIds() {
    }
}
