/*
 * Thirteen view resource IDs as int literals that callers inline at compile time.
 */
package app.resources.ids;

/**
 * Resource ID constants.
 */

public final class ViewIds {

    /**
     * viewIdA is larger than viewIdB through viewIdI, so the letters do not sort the values.
     */
    public static final int viewIdA  = 2131362890;

    public static final int viewIdB  = 2131362204;

    public static final int viewIdC  = 2131362205;

    public static final int viewIdD  = 2131362354;

    public static final int viewIdE  = 2131362442;

    /**
     * viewIdF exceeds viewIdG.
     */
    public static final int viewIdF  = 2131362569;

    public static final int viewIdG  = 2131362568;

    public static final int viewIdH  = 2131362877;

    public static final int viewIdI  = 2131362888;

    public static final int viewIdJ  = 2131363053;

    public static final int viewIdK  = 2131363054;

    public static final int viewIdL  = 2131363055;

    public static final int viewIdM  = 2131363231;
}
