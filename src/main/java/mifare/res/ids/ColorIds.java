/*
 * Holds seven color ids as literal integers assigned in a static block, which keeps them from
 * being compile-time constants, plus three values copied from another package's color constants.
 */
package mifare.res.ids;

public final class ColorIds {
    public static final int colorId01;
    public static final int colorId02;
    public static final int colorId03;
    public static final int colorId04;
    public static final int colorId05;
    public static final int colorId06;
    public static final int colorId07;

    static {
        colorId01 = 0x7f060034;
        colorId02 = 0x7f060035;
        colorId03 = 0x7f06003b;
        colorId04 = 0x7f0601cf;
        colorId05 = 0x7f0603ec;
        colorId06 = 0x7f0601d2;
        colorId07 = 0x7f06042f;
    }
    /**
     * Unlike the literals above, these follow whatever values that package's build assigns.
     */
    public static final int page_background_color = com.vivo.nfcbaseapp.R.color.page_background_color;
    public static final int status_bar_color = com.vivo.nfcbaseapp.R.color.status_bar_color;
    public static final int navigation_bar_color = com.vivo.nfcbaseapp.R.color.navigation_bar_color;
}
