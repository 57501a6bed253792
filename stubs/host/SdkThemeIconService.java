/*
 * Stand-in for the phone's theme-icon system service ("theme_icon_service"), which holds the
 * system theme's corner (fillet) level and colours and tells listeners when the theme changes. It
 * keeps the fillet and the colours and mode as set through its setters (the theme app's role),
 * answers the getters from them and calls the registered listeners on each change. Calls the app
 * does not make are refused (UnsupportedOperationException). Registered by SdkStandIns.
 */
package host;

import android.graphics.Bitmap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vivo.app.themeicon.IThemeIconManager;
import vivo.app.themeicon.IconColorListener;
import vivo.app.themeicon.SystemColorListener;
import vivo.app.themeicon.SystemFilletListener;
import vivo.app.themeicon.SystemFontSizeListener;
import vivo.app.themeicon.SystemShadowListener;

public final class SdkThemeIconService extends IThemeIconManager.Stub {

    private final List<SystemFilletListener> filletListeners = new CopyOnWriteArrayList<>();
    private final List<SystemColorListener> colorListeners = new CopyOnWriteArrayList<>();
    private int filletLevel = 2;
    private int fillet = 12;
    /** Colour mode 0: the theme sets no colour. */
    private int colorMode;
    private int primaryColor = -1;
    private int secondaryColor = -1;

    @Override
    public synchronized int getSystemFilletLevel() {
        return filletLevel;
    }

    @Override
    public synchronized int getSystemFillet() {
        return fillet;
    }

    @Override
    public synchronized int getSystemColorMode() {
        return colorMode;
    }

    @Override
    public synchronized int getSystemPrimaryColor() {
        return primaryColor;
    }

    @Override
    public synchronized int getSystemSecondaryColor() {
        return secondaryColor;
    }

    @Override
    public boolean setFilletForSystem(int level, int fillet) {
        synchronized (this) {
            this.filletLevel = level;
            this.fillet = fillet;
        }
        for (SystemFilletListener listener : filletListeners) {
            listener.onSystemFilletChanged(level, fillet);
        }
        return true;
    }

    @Override
    public boolean setColorForSystem(int primaryColor, int secondaryColor) {
        synchronized (this) {
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
        }
        notifyColor();
        return true;
    }

    @Override
    public boolean setColorModeForSystem(int mode) {
        synchronized (this) {
            this.colorMode = mode;
        }
        notifyColor();
        return true;
    }

    private void notifyColor() {
        for (SystemColorListener listener : colorListeners) {
            listener.onSystemColorChanged(getSystemColorMode(), getSystemPrimaryColor(), getSystemSecondaryColor());
        }
    }

    @Override
    public boolean registerSystemFilletChangeListener(SystemFilletListener listener) {
        return filletListeners.add(listener);
    }

    @Override
    public boolean unregisterSystemFilletChangeListener(SystemFilletListener listener) {
        return filletListeners.remove(listener);
    }

    @Override
    public boolean registerSystemColorChangeListener(SystemColorListener listener) {
        return colorListeners.add(listener);
    }

    @Override
    public boolean unregisterSystemColorChangeListener(SystemColorListener listener) {
        return colorListeners.remove(listener);
    }

    @Override
    public int getIconBackColor() {
        throw new UnsupportedOperationException("getIconBackColor");
    }

    @Override
    public int getIconColorMode() {
        throw new UnsupportedOperationException("getIconColorMode");
    }

    @Override
    public int getIconColorPreMode() {
        throw new UnsupportedOperationException("getIconColorPreMode");
    }

    @Override
    public int getIconForeColor() {
        throw new UnsupportedOperationException("getIconForeColor");
    }

    @Override
    public boolean getIconIsBackColorBright() {
        throw new UnsupportedOperationException("getIconIsBackColorBright");
    }

    @Override
    public boolean getIconIsMonoStyle() {
        throw new UnsupportedOperationException("getIconIsMonoStyle");
    }

    @Override
    public int getIconMainColor() {
        throw new UnsupportedOperationException("getIconMainColor");
    }

    @Override
    public int getMaskType(String packageName) {
        throw new UnsupportedOperationException("getMaskType");
    }

    @Override
    public int getSystemColorPreMode() {
        throw new UnsupportedOperationException("getSystemColorPreMode");
    }

    @Override
    public int getSystemFontSize() {
        throw new UnsupportedOperationException("getSystemFontSize");
    }

    @Override
    public int getSystemShadow() {
        throw new UnsupportedOperationException("getSystemShadow");
    }

    @Override
    public List<String> getThemeCustomFilletList() {
        throw new UnsupportedOperationException("getThemeCustomFilletList");
    }

    @Override
    public List<String> getThemeCustomPrimaryColorList() {
        throw new UnsupportedOperationException("getThemeCustomPrimaryColorList");
    }

    @Override
    public List<String> getThemeCustomSecondaryColorList() {
        throw new UnsupportedOperationException("getThemeCustomSecondaryColorList");
    }

    @Override
    public String getThemePath() {
        throw new UnsupportedOperationException("getThemePath");
    }

    @Override
    public boolean isInThemeCustomFillet(String packageName) {
        throw new UnsupportedOperationException("isInThemeCustomFillet");
    }

    @Override
    public boolean isInThemeCustomFontSize(String packageName) {
        throw new UnsupportedOperationException("isInThemeCustomFontSize");
    }

    @Override
    public boolean isInThemeCustomPrimaryColor(String packageName) {
        throw new UnsupportedOperationException("isInThemeCustomPrimaryColor");
    }

    @Override
    public boolean isInThemeCustomSecondaryColor(String packageName) {
        throw new UnsupportedOperationException("isInThemeCustomSecondaryColor");
    }

    @Override
    public boolean isInThemeCustomShadow(String packageName) {
        throw new UnsupportedOperationException("isInThemeCustomShadow");
    }

    @Override
    public boolean isMaskToastString(String packageName) {
        throw new UnsupportedOperationException("isMaskToastString");
    }

    @Override
    public boolean pickColorForIcon(Bitmap bitmap) {
        throw new UnsupportedOperationException("pickColorForIcon");
    }

    @Override
    public boolean pickColorForSystem(Bitmap bitmap) {
        throw new UnsupportedOperationException("pickColorForSystem");
    }

    @Override
    public boolean registerIconColorChangeListener(IconColorListener iconColorListener) {
        throw new UnsupportedOperationException("registerIconColorChangeListener");
    }

    @Override
    public boolean registerSystemFontSizeChangeListener(SystemFontSizeListener systemFontSizeListener) {
        throw new UnsupportedOperationException("registerSystemFontSizeChangeListener");
    }

    @Override
    public boolean registerSystemShadowChangeListener(SystemShadowListener systemShadowListener) {
        throw new UnsupportedOperationException("registerSystemShadowChangeListener");
    }

    @Override
    public boolean setColorForIcon(int backColor, int foreColor, int mainColor, boolean isBackColorBright, boolean isMonoStyle) {
        throw new UnsupportedOperationException("setColorForIcon");
    }

    @Override
    public boolean setColorModeForIcon(int mode) {
        throw new UnsupportedOperationException("setColorModeForIcon");
    }

    @Override
    public boolean setFontSizeForSystem(int fontSize) {
        throw new UnsupportedOperationException("setFontSizeForSystem");
    }

    @Override
    public boolean setShadowForSystem(int shadow) {
        throw new UnsupportedOperationException("setShadowForSystem");
    }

    @Override
    public boolean unregisterIconColorChangeListener(IconColorListener iconColorListener) {
        throw new UnsupportedOperationException("unregisterIconColorChangeListener");
    }

    @Override
    public boolean unregisterSystemFontSizeChangeListener(SystemFontSizeListener systemFontSizeListener) {
        throw new UnsupportedOperationException("unregisterSystemFontSizeChangeListener");
    }

    @Override
    public boolean unregisterSystemShadowChangeListener(SystemShadowListener systemShadowListener) {
        throw new UnsupportedOperationException("unregisterSystemShadowChangeListener");
    }
}
