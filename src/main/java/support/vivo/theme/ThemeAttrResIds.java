/*
 * Groups two fixed integer resource id constants under one final class.
 */
package support.vivo.theme;

/**
 * 资源id常量
 */
public final class ThemeAttrResIds {
    public static final int THEME_ATTR_RES_ID_1        = 2131362343;
    public static final int THEME_ATTR_RES_ID_2        = 2131362347;
}
