/*
 * Fixed int constants for dimensions, each named by its own hexadecimal value, for example
 * 2131167106 as dimen_7f070782.
 */
package app.carkey.res;

/**
 * Every value falls under the 0x7f07 high half, and declaration order is not numeric, so no code
 * may depend on field order.
 */
public final class DimenIds {
    public static final int dimen_7f070782 = 2131167106;
    public static final int dimen_7f0706cc = 2131166924;
    public static final int dimen_7f0706fa = 2131166970;
    public static final int dimen_7f07071c = 2131167004;
    public static final int dimen_7f070741 = 2131167041;
    public static final int dimen_7f07076b = 2131167083;
    public static final int dimen_7f070750 = 2131167056;
    public static final int dimen_7f070775 = 2131167093;
    public static final int dimen_7f070777 = 2131167095;
    public static final int dimen_7f070783 = 2131167107;
    public static final int dimen_7f07078a = 2131167114;
    public static final int dimen_7f070790 = 2131167120;
    public static final int dimen_7f0707b7 = 2131167159;
}
