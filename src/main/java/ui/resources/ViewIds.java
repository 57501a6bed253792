/*
 * Holds three fixed int constants, inlined at compile time wherever used.
 */
package ui.resources;

public final class ViewIds {

    public static final int COLLAPSE_TITLE = 2131100660;
    public static final int COLLAPSE_ARROW = 2131100662;
    public static final int COLLAPSE_CONTENT = 2131100664;
}
