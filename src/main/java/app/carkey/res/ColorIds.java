/*
 * Fixed int constants for colours; each name ends with its value in hexadecimal, so 2131099965 is
 * written color_7f06013d.
 */
package app.carkey.res;

/**
 * All values share the 0x7f06 high half; being compile-time constants, they are inlined into
 * callers, which must be rebuilt if one changes.
 */
public final class ColorIds {
    public static final int color_7f06013d = 2131099965;
    public static final int color_7f060040 = 2131099712;
    public static final int color_7f060044 = 2131099716;
    public static final int color_7f06006c = 2131099756;
    public static final int color_7f060070 = 2131099760;
    public static final int color_7f060074 = 2131099764;
    public static final int color_7f060073 = 2131099763;
    public static final int color_7f06009a = 2131099802;
    public static final int color_7f060135 = 2131099957;
    public static final int color_7f060283 = 2131100291;
    public static final int color_7f060376 = 2131100534;
    public static final int color_7f0603eb = 2131100651;
    public static final int color_7f0603ef = 2131100655;
    public static final int color_7f0603ec = 2131100652;
    public static final int color_7f06042f = 2131100719;
}
