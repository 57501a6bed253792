/*
 * Ten layout resource IDs as int literals, inlined into callers when they compile.
 */
package app.resources.ids;

/**
 * Resource ID constants.
 */

public final class LayoutIds {

    /**
     * Of all ten, only layoutIdJ holds a larger value than layoutIdA, so the letters do not follow
     * numeric order.
     */
    public static final int layoutIdA  = 2131558507;

    public static final int layoutIdB  = 2131558495;

    public static final int layoutIdC  = 2131558499;

    public static final int layoutIdD  = 2131558500;

    public static final int layoutIdE  = 2131558502;

    public static final int layoutIdF  = 2131558504;

    public static final int layoutIdG  = 2131558503;

    public static final int layoutIdH  = 2131558505;

    public static final int layoutIdI  = 2131558506;

    public static final int layoutIdJ  = 2131558508;
}
