/*
 * Five int constants, named as string entries. STRING_RES_2 to STRING_RES_5 are consecutive, and
 * STRING_RES_1 is well below them.
 */
package sybenix.res;

public final class StringResources {
    public static final int STRING_RES_1 = 2131886601;
    public static final int STRING_RES_2 = 2131886614;
    public static final int STRING_RES_3 = 2131886615;
    public static final int STRING_RES_4 = 2131886616;
    public static final int STRING_RES_5 = 2131886617;
}
