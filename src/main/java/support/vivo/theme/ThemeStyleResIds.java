/*
 * Holds one fixed integer style resource id as a compile-time constant.
 */
package support.vivo.theme;

/**
 * 资源id常量
 */
public final class ThemeStyleResIds {
    public static final int THEME_STYLE_RES_ID         = 2131558703;
}
