/*
 * Three consecutive int constants, copied into callers at compile time.
 */
package app.res.ids;

public final class ThemeResIds {
    public static final int themeId1 = 2131100207;
    public static final int themeId2 = 2131100208;
    public static final int themeId3 = 2131100209;
}
