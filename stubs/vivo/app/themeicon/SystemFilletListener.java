/*
 * Stand-in for the vendor framework's theme-icon API (not available off the device): a listener the
 * "theme_icon_service" calls when the system corner (fillet) level change.
 */
package vivo.app.themeicon;

/** Told when the system corner (fillet) level change. */
public interface SystemFilletListener {
    void onSystemFilletChanged(int level, int flag);
}
