/*
 * Maps the string resource ids of the NFC help screen from the app's generated R class onto fields
 * of identical names, so the screen's code reads them through this holder instead of importing R.
 */
package app.nfc.help.res.ids;

/**
 * String resource ids of the NFC help screen, named as their callers use them.
 */
public final class StringIds {
    public static final int nfc_help_layout_title = com.vivo.nfcbaseapp.R.string.nfc_help_layout_title;
    public static final int nfc_help_layout_nfc_wallet_title = com.vivo.nfcbaseapp.R.string.nfc_help_layout_nfc_wallet_title;
    public static final int nfc_help_layout_private_title = com.vivo.nfcbaseapp.R.string.nfc_help_layout_private_title;
    /**
     * Two fields end in _new because their R entries do; a field's right-hand side must name an
     * existing R entry or the class will not compile.
     */
    public static final int nfc_help_layout_private_desc_new = com.vivo.nfcbaseapp.R.string.nfc_help_layout_private_desc_new;
    public static final int nfc_help_layout_not_lost_tip = com.vivo.nfcbaseapp.R.string.nfc_help_layout_not_lost_tip;
    public static final int nfc_help_layout_nfc_card_title = com.vivo.nfcbaseapp.R.string.nfc_help_layout_nfc_card_title;
    public static final int nfc_help_layout_nfc_card_subtitle = com.vivo.nfcbaseapp.R.string.nfc_help_layout_nfc_card_subtitle;
    public static final int nfc_help_layout_sim_tmo_tip = com.vivo.nfcbaseapp.R.string.nfc_help_layout_sim_tmo_tip;
    public static final int nfc_help_layout_sim_tmo_desc_new = com.vivo.nfcbaseapp.R.string.nfc_help_layout_sim_tmo_desc_new;
    public static final int nfc_help_layout_mi_tip = com.vivo.nfcbaseapp.R.string.nfc_help_layout_mi_tip;
    /**
     * A separate entry from nfc_help_layout_mi_tip; the two are distinct resources.
     */
    public static final int nfc_help_layout_mi_tip_no_nfc = com.vivo.nfcbaseapp.R.string.nfc_help_layout_mi_tip_no_nfc;
    /**
     * The one field without the nfc_help_layout_ prefix, matching its R entry.
     */
    public static final int wallet_app_name = com.vivo.nfcbaseapp.R.string.wallet_app_name;

    /**
     * Private constructor: the class only holds constants and cannot be instantiated.
     */
    private StringIds() {
    }
}
