package app.common.res.ids;

/**
 * Resource ids (drawable) of the card-bag pages, named as their callers use them.
 */
public final class DrawableIds {
    /**
     * Field names are camelCase forms of the snake_case resource names, e.g. coverPlaceholder for
     * cover_placeholder.
     */
    public static final int coverPlaceholder = com.vivo.nfcbaseapp.R.drawable.cover_placeholder;
    public static final int iconMuted = com.vivo.nfcbaseapp.R.drawable.icon_muted;
    public static final int iconPause = com.vivo.nfcbaseapp.R.drawable.icon_pause;
    public static final int iconPlay = com.vivo.nfcbaseapp.R.drawable.icon_play;
    public static final int iconUnmuted = com.vivo.nfcbaseapp.R.drawable.icon_unmuted;

    private DrawableIds() {
    }
}
