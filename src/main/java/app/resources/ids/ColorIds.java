/*
 * Color resource IDs: twelve fixed literals plus three shadow colors taken from the app's
 * generated resource class. The literals stay as written if that class is regenerated, while the
 * shadow fields pick up its values.
 */
package app.resources.ids;

/**
 * Resource ID constants.
 */

public final class ColorIds {

    /**
     * colorIdA exceeds colorIdB through colorIdI, so the letters do not sort the values.
     */
    public static final int colorIdA  = 2131099979;

    public static final int colorIdB  = 2131099969;

    public static final int colorIdC  = 2131099972;

    public static final int colorIdD  = 2131099973;

    public static final int colorIdE  = 2131099974;

    public static final int colorIdF  = 2131099976;

    public static final int colorIdG  = 2131099975;

    public static final int colorIdH  = 2131099977;

    public static final int colorIdI  = 2131099978;

    public static final int colorIdJ  = 2131100082;

    public static final int colorIdK  = 2131100083;

    public static final int colorIdL  = 2131100085;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int shadowEndColor = com.vivo.nfcbaseapp.R.color.shadowEndColor;
    /**
     * The three shadow fields are not compile-time literals, so their values come from the
     * generated class rather than from this file.
     */
    public static final int shadowMiddleColor = com.vivo.nfcbaseapp.R.color.shadowMiddleColor;
    public static final int shadowStartColor = com.vivo.nfcbaseapp.R.color.shadowStartColor;
}
