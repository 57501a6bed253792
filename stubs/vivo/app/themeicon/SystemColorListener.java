/*
 * Stand-in for the vendor framework's theme-icon API (not available off the device): a listener the
 * "theme_icon_service" calls when the system theme colours change.
 */
package vivo.app.themeicon;

/** Told when the system theme colours change. */
public interface SystemColorListener {
    void onSystemColorChanged(int themeMode, int primaryColor, int secondaryColor);
}
