package mifare.res.ids;

/**
 * Window animation resources of the NFC dialog activities (opening and closing), named as their
 * callers use them.
 */
public final class AttrIds {
    /**
     * Used as a pair: enter when a dialog activity opens, exit when it closes.
     */
    public static final int enterAnim = com.vivo.nfcbaseapp.R.anim.nfc_dialog_enter_anim;
    public static final int exitAnim = com.vivo.nfcbaseapp.R.anim.nfc_dialog_exit_anim;

    private AttrIds() {
    }
}
