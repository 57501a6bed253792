/*
 * Holds two fixed int constants, inlined at compile time wherever used.
 */
package ui.resources;

public final class DrawableIds {
    public static final int ICON_UP = 2131232228;

    public static final int ICON_DOWN = 2131232229;

}
