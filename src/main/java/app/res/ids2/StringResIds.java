package app.res.ids2;

/**
 * Holds compile-time int constants that callers inline, so edits need a full rebuild.
 */
public final class StringResIds {

    public static final int string1 = 2131755032;
    public static final int string2 = 2131755048;
    public static final int string3 = 2131755049;
    public static final int string4 = 2131755059;

}
