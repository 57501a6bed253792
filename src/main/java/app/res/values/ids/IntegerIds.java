/*
 * Two int constants two apart, whose values callers compile in.
 */
package app.res.values.ids;

public final class IntegerIds {
    public static final int integerId1 = 2131886336;
    public static final int integerId2 = 2131886338;
}
