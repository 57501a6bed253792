/*
 * Re-exports the string resource ids of the card bag pages from the app's generated R class under
 * the same names, so callers need not import R.
 */
package app.pay.nfc.melmera;

/**
 * String resources of the card bag pages, by the names their callers use.
 */
public final class MelmeRaStrings {
    public static final int add_card = com.vivo.nfcbaseapp.R.string.add_card;
    public static final int blank_animation = com.vivo.nfcbaseapp.R.string.blank_animation;
    public static final int blank_text = com.vivo.nfcbaseapp.R.string.blank_text;
    public static final int card_bag_title = com.vivo.nfcbaseapp.R.string.card_bag_title;
    public static final int load_failed = com.vivo.nfcbaseapp.R.string.load_failed;
    public static final int privacy_dialog_summary = com.vivo.nfcbaseapp.R.string.privacy_dialog_summary;
    public static final int privacy_dialog_title = com.vivo.nfcbaseapp.R.string.privacy_dialog_title;
    public static final int retry = com.vivo.nfcbaseapp.R.string.retry;
    public static final int setting = com.vivo.nfcbaseapp.R.string.setting;
    /**
     * track_add_card and track_setting are separate R entries from add_card and setting, so
     * editing one text leaves the other unchanged.
     */
    public static final int track_add_card = com.vivo.nfcbaseapp.R.string.track_add_card;
    public static final int track_setting = com.vivo.nfcbaseapp.R.string.track_setting;

    /**
     * Private constructor: the class only holds constants and cannot be instantiated.
     */
    private MelmeRaStrings() {
    }
}
