/*
 * Holds four consecutive int constants, which the compiler copies into every caller.
 */
package app.res.ids;

public final class ColorResIds {
    public static final int colorResId1 = 2131166518;
    public static final int colorResId2 = 2131166519;
    public static final int colorResId3 = 2131166520;
    public static final int colorResId4 = 2131166521;
}
