/*
 * A single int constant, inlined into each class that references it.
 */
package app.res.values.ids;

public final class LayoutIds {
    public static final int layoutId1 = 2130969921;
}
