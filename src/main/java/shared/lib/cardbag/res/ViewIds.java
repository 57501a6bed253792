/*
 * Re-exports ten view ids from the com.vivo.nfcbaseapp R.id class as public constants under the
 * same names: a title view, five setting-row layouts, and the switch, title, subtitle and icon
 * views of a row.
 */
package shared.lib.cardbag.res;

/**
 * Id resources of the card bag's swipe settings page and its setting rows, by the names their callers use.
 */
public final class ViewIds {
    public static final int titleView = com.vivo.nfcbaseapp.R.id.titleView;
    public static final int swipeModeLayout = com.vivo.nfcbaseapp.R.id.swipeModeLayout;
    public static final int smartSwitchLayout = com.vivo.nfcbaseapp.R.id.smartSwitchLayout;
    public static final int moreSettingLayout = com.vivo.nfcbaseapp.R.id.moreSettingLayout;
    public static final int swipeVerifyLayout = com.vivo.nfcbaseapp.R.id.swipeVerifyLayout;
    public static final int screenProtectLayout = com.vivo.nfcbaseapp.R.id.screenProtectLayout;
    public static final int switchButton = com.vivo.nfcbaseapp.R.id.switchButton;
    public static final int titleText = com.vivo.nfcbaseapp.R.id.titleText;
    public static final int subtitleText = com.vivo.nfcbaseapp.R.id.subtitleText;
    public static final int iconView = com.vivo.nfcbaseapp.R.id.iconView;

    /**
     * The private constructor keeps the class from being instantiated; it only holds static
     * constants.
     */
    private ViewIds() {
    }
}
