/*
 * Groups twelve fixed int constants under color names in a final class; every field is static, so
 * callers read them by name, as in ColorResIds.colorText, without making an instance.
 */
package com.vivo.vivoblurview;

public final class ColorResIds {
    public static final int colorAccent = 2131100696;
    public static final int colorBackground = 2131100698;
    public static final int colorDivider = 2131100703;
    public static final int colorHighlight = 2131100705;
    public static final int colorHint = 2131100701;
    public static final int colorOutline = 2131100699;
    public static final int colorPrimary = 2131100694;
    public static final int colorSecondary = 2131100695;
    public static final int colorShadow = 2131100704;
    public static final int colorSurface = 2131100697;
    public static final int colorText = 2131100700;
    public static final int colorTintDefault = 2131100702;
}
