/*
 * Sixteen style resource IDs as int literals; callers receive the values inlined at compile time,
 * so a change here reaches them only after recompiling.
 */
package app.resources.ids;

/**
 * Resource ID constants.
 */

public final class StyleIds {

    /**
     * styleIdA exceeds styleIdB through styleIdI although it is listed first.
     */
    public static final int styleIdA  = 2131886809;

    public static final int styleIdB  = 2131886415;

    public static final int styleIdC  = 2131886470;

    public static final int styleIdD  = 2131886477;

    public static final int styleIdE  = 2131886803;

    /**
     * styleIdF exceeds styleIdG.
     */
    public static final int styleIdF  = 2131886806;

    public static final int styleIdG  = 2131886804;

    public static final int styleIdH  = 2131886807;

    public static final int styleIdI  = 2131886808;

    public static final int styleIdJ  = 2131886811;

    public static final int styleIdK  = 2131886812;

    public static final int styleIdL  = 2131886813;

    /**
     * styleIdM exceeds styleIdN, and styleIdO below exceeds styleIdP.
     */
    public static final int styleIdM  = 2131886828;

    public static final int styleIdN  = 2131886818;

    public static final int styleIdO  = 2131886833;

    public static final int styleIdP  = 2131886829;
}
