/*
 * Fixed int constants for strings, with the hexadecimal form of each value as the name suffix, as
 * in 2131820734 written string_7f1100be.
 */
package app.carkey.res;

/**
 * Every value sits under the 0x7f11 high half, so all lie between 2131820544 and 2131886079;
 * because names are unique and value-derived, no two strings share a constant.
 */
public final class StringIds {
    /**
     * The first field, 0x7f1100be, is out of sequence and appears before the lower 0x7f110073, so
     * the list must not be treated as sorted.
     */
    public static final int string_7f1100be = 2131820734;
    public static final int string_7f110073 = 2131820659;
    public static final int string_7f110077 = 2131820663;
    public static final int string_7f1100a3 = 2131820707;
    public static final int string_7f1100a6 = 2131820710;
    public static final int string_7f1100ad = 2131820717;
    public static final int string_7f1100ab = 2131820715;
    public static final int string_7f1100b1 = 2131820721;
    public static final int string_7f1100b8 = 2131820728;
    public static final int string_7f1100c4 = 2131820740;
    public static final int string_7f1100cb = 2131820747;
    public static final int string_7f1100cc = 2131820748;
    public static final int string_7f1100d4 = 2131820756;
    public static final int string_7f1100cd = 2131820749;
    public static final int string_7f1100d6 = 2131820758;
    public static final int string_7f1100d7 = 2131820759;
    public static final int string_7f1100d9 = 2131820761;
    public static final int string_7f1100d8 = 2131820760;
    public static final int string_7f1100da = 2131820762;
    public static final int string_7f1100e2 = 2131820770;
    public static final int string_7f1100dc = 2131820764;
    public static final int string_7f1100db = 2131820763;
    public static final int string_7f1100df = 2131820767;
    public static final int string_7f1100e1 = 2131820769;
    public static final int string_7f1100e9 = 2131820777;
    public static final int string_7f1100e3 = 2131820771;
    public static final int string_7f1100ed = 2131820781;
    public static final int string_7f1100f4 = 2131820788;
    public static final int string_7f1100f1 = 2131820785;
    public static final int string_7f1100f6 = 2131820790;
    public static final int string_7f1100f7 = 2131820791;
    /**
     * 0x7f1104f3 is declared here, ahead of 0x7f1104f1 and 0x7f1104f2 at the end, so neighbouring
     * values may be split across the list.
     */
    public static final int string_7f1104f3 = 2131821811;
    public static final int string_7f110125 = 2131820837;
    public static final int string_7f1100fb = 2131820795;
    public static final int string_7f110123 = 2131820835;
    public static final int string_7f110124 = 2131820836;
    /**
     * From here the values move beyond the 0x7f1100xx run; for example, 0x7f110205 is 2131821061,
     * which is 517 above the high-half base.
     */
    public static final int string_7f110205 = 2131821061;
    public static final int string_7f110210 = 2131821072;
    public static final int string_7f110310 = 2131821328;
    public static final int string_7f1102fe = 2131821310;
    public static final int string_7f1104f1 = 2131821809;
    public static final int string_7f1104f2 = 2131821810;
}
