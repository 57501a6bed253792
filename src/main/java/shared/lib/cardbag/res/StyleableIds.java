package shared.lib.cardbag.res;

/**
 * The attributes of the card bag's setting row (MelmeRaSettingItemView), by the names their
 * callers use: the array and the index of each attribute in it.
 */
public final class StyleableIds {
    /**
     * The array to pass to obtainStyledAttributes; the ints below are indexes into it, not
     * resource ids.
     */
    public static final int[] melmeRaSettingItemView = com.vivo.nfcbaseapp.R.styleable.MelmeRaSettingItemView;
    public static final int showSwitch = com.vivo.nfcbaseapp.R.styleable.MelmeRaSettingItemView_showSwitch;
    public static final int showSubtitle = com.vivo.nfcbaseapp.R.styleable.MelmeRaSettingItemView_showSubtitle;
    public static final int title = com.vivo.nfcbaseapp.R.styleable.MelmeRaSettingItemView_title;
    public static final int subtitle = com.vivo.nfcbaseapp.R.styleable.MelmeRaSettingItemView_subtitle;

    private StyleableIds() {
    }
}
