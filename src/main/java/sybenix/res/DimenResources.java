/*
 * Holds 42 int constants, named as dimension entries, with no logic. As static final ints they are
 * compile-time constants, inlined into the code that uses them, so a changed value takes effect
 * there only when that code is recompiled. The numbers in the names do not track the values at a
 * fixed step, so a value cannot be worked out from its neighbour and must be copied exactly.
 */
package sybenix.res;

public final class DimenResources {
    public static final int DIMEN_1 = 2131165907;
    /**
     * DIMEN_10 is one above DIMEN_9, but DIMEN_9 is five above DIMEN_7's successor gap: DIMEN_8
     * sits five above DIMEN_7.
     */
    public static final int DIMEN_10 = 2131165920;
    public static final int DIMEN_11 = 2131165922;
    public static final int DIMEN_12 = 2131165923;
    public static final int DIMEN_13 = 2131165924;
    public static final int DIMEN_14 = 2131165925;
    public static final int DIMEN_15 = 2131165926;
    public static final int DIMEN_16 = 2131165927;
    public static final int DIMEN_17 = 2131165928;
    public static final int DIMEN_18 = 2131165929;
    public static final int DIMEN_19 = 2131165930;
    public static final int DIMEN_2 = 2131165908;
    public static final int DIMEN_20 = 2131165931;
    public static final int DIMEN_21 = 2131165932;
    public static final int DIMEN_22 = 2131165933;
    public static final int DIMEN_23 = 2131165934;
    public static final int DIMEN_24 = 2131165935;
    public static final int DIMEN_25 = 2131165936;
    public static final int DIMEN_26 = 2131165937;
    /**
     * From DIMEN_26 on, the gaps between consecutive names vary: +3, +3, +3, then +1 and +2.
     */
    public static final int DIMEN_27 = 2131165940;
    public static final int DIMEN_28 = 2131165943;
    public static final int DIMEN_29 = 2131165946;
    public static final int DIMEN_3 = 2131165909;
    public static final int DIMEN_30 = 2131165947;
    public static final int DIMEN_31 = 2131165949;
    public static final int DIMEN_32 = 2131165950;
    public static final int DIMEN_33 = 2131165951;
    public static final int DIMEN_34 = 2131165952;
    public static final int DIMEN_35 = 2131165953;
    public static final int DIMEN_36 = 2131165954;
    public static final int DIMEN_37 = 2131165955;
    public static final int DIMEN_38 = 2131165956;
    public static final int DIMEN_39 = 2131165957;
    public static final int DIMEN_4 = 2131165910;
    /**
     * DIMEN_40 is three above DIMEN_39, not one.
     */
    public static final int DIMEN_40 = 2131165960;
    public static final int DIMEN_41 = 2131165961;
    public static final int DIMEN_42 = 2131165962;
    public static final int DIMEN_5 = 2131165911;
    public static final int DIMEN_6 = 2131165912;
    public static final int DIMEN_7 = 2131165913;
    public static final int DIMEN_8 = 2131165918;
    public static final int DIMEN_9 = 2131165919;
}
