/*
 * Re-exports string resource ids from the generated R class for the card pages, keeping each R
 * field's name unchanged.
 */
package app.wallet.melmera.ui;

/**
 * String resources of the card bag pages, by the names their callers use.
 */
public final class Strings {
    /**
     * Only ids are stored here; the text comes from getString on a Context or Resources, which is
     * also where any format arguments must be supplied.
     */
    public static final int campusCardNamePrefix = com.vivo.nfcbaseapp.R.string.campusCardNamePrefix;
    public static final int campusCardNoPrefix = com.vivo.nfcbaseapp.R.string.campusCardNoPrefix;
    public static final int campusCardSubNamePrefix = com.vivo.nfcbaseapp.R.string.campusCardSubNamePrefix;
    public static final int cardNoFormat = com.vivo.nfcbaseapp.R.string.cardNoFormat;
    public static final int descModule103 = com.vivo.nfcbaseapp.R.string.descModule103;
    public static final int descPrefixModule101 = com.vivo.nfcbaseapp.R.string.descPrefixModule101;
    public static final int descPrefixModule102 = com.vivo.nfcbaseapp.R.string.descPrefixModule102;
    public static final int descStatusFive = com.vivo.nfcbaseapp.R.string.descStatusFive;
    public static final int descStatusOther = com.vivo.nfcbaseapp.R.string.descStatusOther;
    public static final int descSuffixModule105 = com.vivo.nfcbaseapp.R.string.descSuffixModule105;
    public static final int descSuffixModule106 = com.vivo.nfcbaseapp.R.string.descSuffixModule106;
    public static final int statusFiveLabel = com.vivo.nfcbaseapp.R.string.statusFiveLabel;
    public static final int statusTenLabel = com.vivo.nfcbaseapp.R.string.statusTenLabel;

    /**
     * Private, so no instance of this constant holder can be created elsewhere.
     */
    private Strings() {
    }
}
