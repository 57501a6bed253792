/*
 * Dimension resource IDs kept as int literals; callers get each value inlined at compile time and
 * see an edit here only after they are rebuilt.
 */
package app.resources.ids;

/**
 * Resource ID constants.
 */

public final class DimenIds {

    /**
     * dimenIdA holds a larger value than dimenIdB through dimenIdI, so the letters give no numeric
     * order.
     */
    public static final int dimenIdA  = 2131165663;

    public static final int dimenIdB  = 2131165651;

    public static final int dimenIdC  = 2131165652;

    public static final int dimenIdD  = 2131165655;

    public static final int dimenIdE  = 2131165656;

    public static final int dimenIdF  = 2131165658;

    public static final int dimenIdG  = 2131165657;

    public static final int dimenIdH  = 2131165659;

    public static final int dimenIdI  = 2131165660;

    public static final int dimenIdJ  = 2131165667;

    public static final int dimenIdK  = 2131165668;

    public static final int dimenIdL  = 2131165673;

    /**
     * dimenIdM exceeds dimenIdN.
     */
    public static final int dimenIdM  = 2131165686;

    public static final int dimenIdN  = 2131165678;

    public static final int dimenIdO  = 2131165687;

    public static final int dimenIdP  = 2131165690;

    /**
     * dimenIdQ exceeds dimenIdR.
     */
    public static final int dimenIdQ  = 2131165693;

    public static final int dimenIdR  = 2131165692;

    public static final int dimenIdS  = 2131165803;

    /**
     * dimenIdT exceeds dimenIdU.
     */
    public static final int dimenIdT  = 2131165846;

    public static final int dimenIdU  = 2131165843;

    public static final int dimenIdV  = 2131165848;

    public static final int dimenIdW  = 2131165849;
}
