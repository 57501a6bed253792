/*
 * Constants that copy string resource ids from the app's R class under fixed names, so dialog code
 * refers to these names instead of to R directly. The ids fall into four groups: the card-read
 * notice, the generic connect confirmation, the Wi-Fi connect dialog and the share disclaimer.
 */
package nfc.res.ui.dialog.ids;

/**
 * String resource ids of the NFC system dialogs (card-read notice, connect confirmations, share
 * disclaimer), named as their callers use them.
 */
public final class StringRes {
    /**
     * These five ids belong to one dialog: a title, a message, a summary line and the positive and
     * negative buttons.
     */
    public static final int card_read_notice_title = com.vivo.nfcbaseapp.R.string.card_read_notice_title;
    public static final int card_read_notice_message = com.vivo.nfcbaseapp.R.string.card_read_notice_message;
    public static final int card_read_notice_summary = com.vivo.nfcbaseapp.R.string.card_read_notice_summary;
    public static final int card_read_notice_positive = com.vivo.nfcbaseapp.R.string.card_read_notice_positive;
    public static final int card_read_notice_negative = com.vivo.nfcbaseapp.R.string.card_read_notice_negative;
    /**
     * The generic confirmation has a message and two buttons but no title id here.
     */
    public static final int confirm_connect_message_format = com.vivo.nfcbaseapp.R.string.confirm_connect_message_format;
    public static final int confirm_connect_positive = com.vivo.nfcbaseapp.R.string.confirm_connect_positive;
    public static final int confirm_connect_negative = com.vivo.nfcbaseapp.R.string.confirm_connect_negative;
    /**
     * The Wi-Fi dialog has a title, a message and a single positive button.
     */
    public static final int connect_wifi_title = com.vivo.nfcbaseapp.R.string.connect_wifi_title;
    public static final int connect_wifi_message_format = com.vivo.nfcbaseapp.R.string.connect_wifi_message_format;
    public static final int connect_wifi_positive = com.vivo.nfcbaseapp.R.string.connect_wifi_positive;
    /**
     * The disclaimer has a message and two buttons, with no title.
     */
    public static final int share_disclaimer_message = com.vivo.nfcbaseapp.R.string.share_disclaimer_message;
    public static final int share_disclaimer_positive = com.vivo.nfcbaseapp.R.string.share_disclaimer_positive;
    public static final int share_disclaimer_negative = com.vivo.nfcbaseapp.R.string.share_disclaimer_negative;

    private StringRes() {
    }
}
