package wallet.app.module.cardbag;

/**
 * Resource ids (string) of the card-bag pages, named as their callers use them.
 */
public final class StringIds {
    /**
     * The text shown in place of a masked digit.
     */
    public static final int maskedDigit = com.vivo.nfcbaseapp.R.string.maskedDigit;

    private StringIds() {
    }
}
