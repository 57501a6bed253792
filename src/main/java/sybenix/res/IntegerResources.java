/*
 * Four int constants, named as integer entries. INT_RES_1 to INT_RES_3 are consecutive, and
 * INT_RES_4 is well above them.
 */
package sybenix.res;

public final class IntegerResources {
    public static final int INT_RES_1 = 2131558583;
    public static final int INT_RES_2 = 2131558584;
    public static final int INT_RES_3 = 2131558585;
    public static final int INT_RES_4 = 2131558610;
}
