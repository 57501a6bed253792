/*
 * Re-exports seven string resource ids from the app's generated R class, each under the same
 * camelCase name as its R entry, so the card-bag pages read them without importing R.
 */
package app.common.res.ids;

/**
 * Resource ids (string) of the card-bag pages, named as their callers use them.
 */
public final class StringIds {
    public static final int loadingText = com.vivo.nfcbaseapp.R.string.loadingText;
    public static final int mobileNetworkTip = com.vivo.nfcbaseapp.R.string.mobileNetworkTip;
    public static final int muteDescription = com.vivo.nfcbaseapp.R.string.muteDescription;
    public static final int noNetworkTip = com.vivo.nfcbaseapp.R.string.noNetworkTip;
    public static final int playDescription = com.vivo.nfcbaseapp.R.string.playDescription;
    public static final int playErrorText = com.vivo.nfcbaseapp.R.string.playErrorText;
    public static final int retryDescription = com.vivo.nfcbaseapp.R.string.retryDescription;

    /**
     * Private constructor: the class only holds constants and cannot be instantiated.
     */
    private StringIds() {
    }
}
