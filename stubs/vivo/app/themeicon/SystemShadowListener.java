/*
 * Stand-in for the vendor framework's theme-icon API (not available off the device): a listener the
 * "theme_icon_service" calls when the system shadow change.
 */
package vivo.app.themeicon;

/** Told when the system shadow change. */
public interface SystemShadowListener {
    void onSystemShadowChanged(int shadow);
}
