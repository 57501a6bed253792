package shared.lib.cardbag.res;

/**
 * Drawable resources of the card bag's swipe settings page, by the names their callers use.
 */
public final class DrawableIds {
    /**
     * Back icon of the title bar, with a separate night-mode drawable.
     */
    public static final int backIcon = com.vivo.nfcbaseapp.R.drawable.back_icon;
    public static final int backIconNight = com.vivo.nfcbaseapp.R.drawable.back_icon_night;

    private DrawableIds() {
    }
}
