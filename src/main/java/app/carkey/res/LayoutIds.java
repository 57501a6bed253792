/*
 * Fixed int constants for layouts, named after their hexadecimal value; all lie under 0x7f0d, and
 * 2131558528 is layout_7f0d0080, declared before the lower 0x7f0d007f.
 */
package app.carkey.res;

public final class LayoutIds {
    public static final int layout_7f0d001c = 2131558428;
    public static final int layout_7f0d001d = 2131558429;
    public static final int layout_7f0d0038 = 2131558456;
    public static final int layout_7f0d0072 = 2131558514;
    public static final int layout_7f0d0080 = 2131558528;
    public static final int layout_7f0d007f = 2131558527;
    public static final int layout_7f0d0081 = 2131558529;
    public static final int layout_7f0d0082 = 2131558530;
}
