/*
 * Holds eleven int constants, named as color entries, with no logic. As static final ints they are
 * compile-time constants, copied into any code that uses them, so a changed value reaches that
 * code only when it is recompiled. The numbers in the names do not follow the values.
 */
package sybenix.res;

public final class ColorResources {
    public static final int COLOR_RES_1 = 2131100129;
    public static final int COLOR_RES_10 = 2131100140;
    public static final int COLOR_RES_11 = 2131100141;
    public static final int COLOR_RES_2 = 2131100130;
    public static final int COLOR_RES_3 = 2131100131;
    public static final int COLOR_RES_4 = 2131100132;
    public static final int COLOR_RES_5 = 2131100133;
    public static final int COLOR_RES_6 = 2131100134;
    public static final int COLOR_RES_7 = 2131100135;
    public static final int COLOR_RES_8 = 2131100136;
    /**
     * COLOR_RES_9 is larger than COLOR_RES_8 by three, not one, and COLOR_RES_10 directly follows
     * it.
     */
    public static final int COLOR_RES_9 = 2131100139;
}
