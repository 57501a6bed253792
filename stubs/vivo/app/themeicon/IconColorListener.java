/*
 * Stand-in for the vendor framework's theme-icon API (not available off the device): a listener the
 * "theme_icon_service" calls when the icon colours change.
 */
package vivo.app.themeicon;

/** Told when the icon colours change. */
public interface IconColorListener {
    void onIconColorChanged(int backColor, int foreColor, int mainColor, boolean isBackColorBright, boolean isMonoStyle);
}
