package shared.lib.cardbag.res;

/**
 * Colour resources of the card bag's swipe settings page, by the names their callers use.
 */
public final class ColorIds {
    /**
     * Title bar, navigation bar, status bar and title text colours of the swipe settings page.
     */
    public static final int titleBackground = com.vivo.nfcbaseapp.R.color.titleBackground;
    public static final int navigationBar = com.vivo.nfcbaseapp.R.color.navigationBar;
    public static final int statusBar = com.vivo.nfcbaseapp.R.color.statusBar;
    public static final int titleText = com.vivo.nfcbaseapp.R.color.titleText;

    private ColorIds() {
    }
}
