/*
 * Two adjacent int constants, fixed here and compiled into each caller.
 */
package app.res.values.ids;

public final class ColorIds {
    public static final int colorId1 = 2131362668;
    public static final int colorId2 = 2131362669;
}
