/*
 * Re-exports string resource ids from the generated R class, each under the same name it has
 * there, for use within this package.
 */
package app.wallet.card.fingerprint;

/**
 * Named string resources of the swipe settings and pay-result screens.
 */
public final class StringResIds {

    /**
     * Private, so no instances are created; the class only carries ids.
     */
    private StringResIds() {
    }

    public static final int da_flutter_launch = com.vivo.nfcbaseapp.R.string.da_flutter_launch;
    public static final int da_guide_aid_switch_log = com.vivo.nfcbaseapp.R.string.da_guide_aid_switch_log;
    public static final int item_checked = com.vivo.nfcbaseapp.R.string.item_checked;
    public static final int item_not_checked = com.vivo.nfcbaseapp.R.string.item_not_checked;
    public static final int pass_space_add_item_desc = com.vivo.nfcbaseapp.R.string.pass_space_add_item_desc;
}
