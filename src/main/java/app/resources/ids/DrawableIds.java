/*
 * Four drawable resource IDs as int literals, inlined into callers at compile time.
 */
package app.resources.ids;

/**
 * Resource ID constants.
 */

public final class DrawableIds {

    public static final int drawableIdA  = 2130837528;

    public static final int drawableIdB  = 2130837529;

    public static final int drawableIdC  = 2130837535;

    public static final int drawableIdD  = 2130837536;
}
