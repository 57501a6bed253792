/*
 * Holds seventeen attribute resource IDs as int literals; because each is a static final field set
 * from a constant, the compiler copies its value into callers, so a changed value reaches them
 * only after they are recompiled.
 */
package app.resources.ids;

/**
 * Resource ID constants.
 */

public final class AttrIds {

    /**
     * attrIdA is larger than attrIdB through attrIdI, so letter order does not give numeric order.
     */
    public static final int attrIdA  = 2130969416;

    public static final int attrIdB  = 2130968709;

    public static final int attrIdC  = 2130968713;

    public static final int attrIdD  = 2130968809;

    public static final int attrIdE  = 2130968823;

    public static final int attrIdF  = 2130968856;

    public static final int attrIdG  = 2130968854;

    public static final int attrIdH  = 2130969070;

    public static final int attrIdI  = 2130969109;

    public static final int attrIdJ  = 2130969417;

    public static final int attrIdK  = 2130969463;

    public static final int attrIdL  = 2130969663;

    /**
     * attrIdM exceeds attrIdN.
     */
    public static final int attrIdM  = 2130969665;

    public static final int attrIdN  = 2130969664;

    public static final int attrIdO  = 2130969666;

    public static final int attrIdP  = 2130969717;

    public static final int attrIdQ  = 2130969759;
}
