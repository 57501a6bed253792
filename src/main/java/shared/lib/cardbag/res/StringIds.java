package shared.lib.cardbag.res;

/**
 * String resources of the card bag's swipe settings page, by the names their callers use.
 */
public final class StringIds {
    /**
     * Page title, then the names of its rows: swipe mode, smart switch, swipe verification and
     * more settings.
     */
    public static final int swipeSettingTitle = com.vivo.nfcbaseapp.R.string.swipeSettingTitle;
    public static final int swipeModeName = com.vivo.nfcbaseapp.R.string.swipeModeName;
    public static final int smartSwitchName = com.vivo.nfcbaseapp.R.string.smartSwitchName;
    public static final int swipeVerifyName = com.vivo.nfcbaseapp.R.string.swipeVerifyName;
    public static final int moreSettingName = com.vivo.nfcbaseapp.R.string.moreSettingName;

    private StringIds() {
    }
}
