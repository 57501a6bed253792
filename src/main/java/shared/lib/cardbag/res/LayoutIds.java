package shared.lib.cardbag.res;

/**
 * Layout resources of the card bag's swipe settings page and its setting row, by the names their callers use.
 */
public final class LayoutIds {
    public static final int activitySwipeSetting = com.vivo.nfcbaseapp.R.layout.activity_swipe_setting;
    /**
     * Layout of one setting row; its attributes are listed in StyleableIds.
     */
    public static final int melmeRaSettingItem = com.vivo.nfcbaseapp.R.layout.melme_ra_setting_item;

    private LayoutIds() {
    }
}
