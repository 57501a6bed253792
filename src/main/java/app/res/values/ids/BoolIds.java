/*
 * Two consecutive int constants that callers inline at compile time.
 */
package app.res.values.ids;

public final class BoolIds {
    public static final int boolId1 = 2131821029;
    public static final int boolId2 = 2131821030;
}
