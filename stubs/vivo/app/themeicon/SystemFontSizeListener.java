/*
 * Stand-in for the vendor framework's theme-icon API (not available off the device): a listener the
 * "theme_icon_service" calls when the system font size change.
 */
package vivo.app.themeicon;

/** Told when the system font size change. */
public interface SystemFontSizeListener {
    void onSystemFontSizeChanged(int fontSize);
}
