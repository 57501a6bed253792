/*
 * Re-exports view id resources from the generated R class, one field per id, each with the same
 * name as its R.id field, so card page code in this package can look views up through one holder.
 */
package app.wallet.melmera.ui;

/**
 * Id resources of the card bag pages, by the names their callers use.
 */
public final class Ids {
    /**
     * These are view ids for findViewById; a lookup only succeeds on a view tree whose layout
     * declares the same id.
     */
    public static final int badgeBackground = com.vivo.nfcbaseapp.R.id.badgeBackground;
    public static final int cardFrame = com.vivo.nfcbaseapp.R.id.cardFrame;
    public static final int cardImage = com.vivo.nfcbaseapp.R.id.cardImage;
    public static final int cardNameText = com.vivo.nfcbaseapp.R.id.cardNameText;
    public static final int cardNoText = com.vivo.nfcbaseapp.R.id.cardNoText;
    public static final int cardSubNameText = com.vivo.nfcbaseapp.R.id.cardSubNameText;
    public static final int cardView = com.vivo.nfcbaseapp.R.id.cardView;
    public static final int chipLayout = com.vivo.nfcbaseapp.R.id.chipLayout;
    public static final int downloadLayout = com.vivo.nfcbaseapp.R.id.downloadLayout;
    public static final int infoLayout = com.vivo.nfcbaseapp.R.id.infoLayout;
    public static final int logoFrame = com.vivo.nfcbaseapp.R.id.logoFrame;
    public static final int logoImage = com.vivo.nfcbaseapp.R.id.logoImage;
    public static final int nameText = com.vivo.nfcbaseapp.R.id.nameText;
    public static final int numberText = com.vivo.nfcbaseapp.R.id.numberText;
    public static final int statusLayout = com.vivo.nfcbaseapp.R.id.statusLayout;
    public static final int statusText = com.vivo.nfcbaseapp.R.id.statusText;
    public static final int titleText = com.vivo.nfcbaseapp.R.id.titleText;

    /**
     * Private constructor: the class holds constants only and no instance is made.
     */
    private Ids() {
    }
}
