/*
 * Holds three style ids as literal integers set in a static block, plus named fields that copy
 * eight string constants and two style constants from another package, so the class holds both
 * kinds despite its name.
 */
package mifare.res.ids;

public final class StyleIds {
    public static final int styleId01;
    public static final int styleId02;
    public static final int styleId03;

    static {
        styleId01 = 0x7f120258;
        styleId02 = 0x7f120316;
        styleId03 = 0x7f120317;
    }

    /**
     * These eight are string ids even though they live here; pass them only where a string id is
     * expected.
     */
    public static final int noRemindTitle = com.vivo.nfcbaseapp.R.string.noRemindTitle;
    public static final int noRemindMessage = com.vivo.nfcbaseapp.R.string.noRemindMessage;
    public static final int noRemindThisCardButton = com.vivo.nfcbaseapp.R.string.noRemindThisCardButton;
    public static final int noRemindAllCardsButton = com.vivo.nfcbaseapp.R.string.noRemindAllCardsButton;
    public static final int cancelButton = com.vivo.nfcbaseapp.R.string.cancelButton;
    public static final int notSupportNfcShareTitle = com.vivo.nfcbaseapp.R.string.notSupportNfcShareTitle;
    public static final int notSupportNfcShareMessage = com.vivo.nfcbaseapp.R.string.notSupportNfcShareMessage;
    public static final int confirmButton = com.vivo.nfcbaseapp.R.string.confirmButton;
    /**
     * These two theme constants are the only copied values in this class taken from the style
     * group.
     */
    public static final int Theme_NfcDialogActivity = com.vivo.nfcbaseapp.R.style.Theme_NfcDialogActivity;
    public static final int Theme_NfcDialogActivity_origin = com.vivo.nfcbaseapp.R.style.Theme_NfcDialogActivity_origin;
}
