/*
 * Four int constants: drawableId1 skips one value, and the other three run consecutively.
 */
package app.res.values.ids;

public final class DrawableIds {
    public static final int drawableId1 = 2131231933;
    public static final int drawableId2 = 2131231935;
    public static final int drawableId3 = 2131231936;
    public static final int drawableId4 = 2131231937;
}
