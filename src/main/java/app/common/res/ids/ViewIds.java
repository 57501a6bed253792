/*
 * Re-exports fifteen view ids from the com.vivo.nfcbaseapp R.id class as public constants under
 * the same names, so code in this package can use them without importing that R class.
 */
package app.common.res.ids;

/**
 * Resource ids (id) of the card-bag pages, named as their callers use them.
 */
public final class ViewIds {
    /**
     * Each constant takes the value of the R.id field with the same name, so a changed layout id
     * is picked up here without edits.
     */
    public static final int bufferingLayout = com.vivo.nfcbaseapp.R.id.bufferingLayout;
    public static final int controlLayout = com.vivo.nfcbaseapp.R.id.controlLayout;
    public static final int cover = com.vivo.nfcbaseapp.R.id.cover;
    public static final int currentTime = com.vivo.nfcbaseapp.R.id.currentTime;
    public static final int errorLayout = com.vivo.nfcbaseapp.R.id.errorLayout;
    public static final int errorText = com.vivo.nfcbaseapp.R.id.errorText;
    public static final int fullscreenButton = com.vivo.nfcbaseapp.R.id.fullscreenButton;
    public static final int length = com.vivo.nfcbaseapp.R.id.length;
    public static final int loadingText = com.vivo.nfcbaseapp.R.id.loadingText;
    public static final int mask = com.vivo.nfcbaseapp.R.id.mask;
    public static final int muteButton = com.vivo.nfcbaseapp.R.id.muteButton;
    public static final int playButton = com.vivo.nfcbaseapp.R.id.playButton;
    public static final int retryButton = com.vivo.nfcbaseapp.R.id.retryButton;
    public static final int seekBar = com.vivo.nfcbaseapp.R.id.seekBar;
    public static final int totalTime = com.vivo.nfcbaseapp.R.id.totalTime;

    /**
     * The private constructor keeps the class from being instantiated; it only holds static
     * constants.
     */
    private ViewIds() {
    }
}
