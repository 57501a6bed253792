/*
 * Holds 26 int constants, named as view IDs, with no logic. As compile-time constants they are
 * inlined into their callers. ID_VIEW_2 through ID_VIEW_13 run in steps of one, while other
 * neighbours lie far apart, so no value can be derived from another.
 */
package sybenix.res;

public final class IdResources {
    /**
     * ID_VIEW_1 is far below ID_VIEW_2, not next to it.
     */
    public static final int ID_VIEW_1 = 2131361808;
    public static final int ID_VIEW_10 = 2131361889;
    public static final int ID_VIEW_11 = 2131361890;
    public static final int ID_VIEW_12 = 2131361891;
    public static final int ID_VIEW_13 = 2131361892;
    /**
     * From ID_VIEW_14 on, the values are spaced irregularly.
     */
    public static final int ID_VIEW_14 = 2131361978;
    public static final int ID_VIEW_15 = 2131361992;
    public static final int ID_VIEW_16 = 2131362104;
    public static final int ID_VIEW_17 = 2131362251;
    public static final int ID_VIEW_18 = 2131362576;
    public static final int ID_VIEW_19 = 2131362643;
    public static final int ID_VIEW_2 = 2131361881;
    public static final int ID_VIEW_20 = 2131362718;
    /**
     * ID_VIEW_21 through ID_VIEW_25 are consecutive, three above ID_VIEW_20.
     */
    public static final int ID_VIEW_21 = 2131362721;
    public static final int ID_VIEW_22 = 2131362722;
    public static final int ID_VIEW_23 = 2131362723;
    public static final int ID_VIEW_24 = 2131362724;
    public static final int ID_VIEW_25 = 2131362725;
    public static final int ID_VIEW_26 = 2131362813;
    public static final int ID_VIEW_3 = 2131361882;
    public static final int ID_VIEW_4 = 2131361883;
    public static final int ID_VIEW_5 = 2131361884;
    public static final int ID_VIEW_6 = 2131361885;
    public static final int ID_VIEW_7 = 2131361886;
    public static final int ID_VIEW_8 = 2131361887;
    public static final int ID_VIEW_9 = 2131361888;
}
