/*
 * Stand-in for the vendor framework's theme-icon API (not available off the device): the base class of the
 * client-side manager, declaring the calls it offers.
 */
package vivo.app.themeicon;

import android.graphics.Bitmap;

import java.util.List;

/** Base of the theme-icon client manager. */
public abstract class AbsThemeIconManager {

    public abstract int getIconBackColor();

    public abstract int getIconColorMode();

    public abstract int getIconColorPreMode();

    public abstract int getIconForeColor();

    public abstract boolean getIconIsBackColorBright();

    public abstract boolean getIconIsMonoStyle();

    public abstract int getIconMainColor();

    public abstract int getMaskType(String packageName);

    public abstract int getSystemColorMode();

    public abstract int getSystemColorPreMode();

    public abstract int getSystemFillet();

    public abstract int getSystemFilletLevel();

    public abstract int getSystemFontSize();

    public abstract int getSystemPrimaryColor();

    public abstract int getSystemSecondaryColor();

    public abstract int getSystemShadow();

    public abstract List<String> getThemeCustomFilletList();

    public abstract List<String> getThemeCustomPrimaryColorList();

    public abstract List<String> getThemeCustomSecondaryColorList();

    public abstract String getThemePath();

    public abstract boolean isInThemeCustomFillet(String packageName);

    public abstract boolean isInThemeCustomFontSize(String packageName);

    public abstract boolean isInThemeCustomPrimaryColor(String packageName);

    public abstract boolean isInThemeCustomSecondaryColor(String packageName);

    public abstract boolean isInThemeCustomShadow(String packageName);

    public abstract boolean isMaskToastString(String packageName);

    public abstract boolean pickColorForIcon(Bitmap bitmap);

    public abstract boolean pickColorForSystem(Bitmap bitmap);

    public abstract boolean registerIconColorChangeListener(IconColorListener iconColorListener);

    public abstract boolean registerSystemColorChangeListener(SystemColorListener systemColorListener);

    public abstract boolean registerSystemFilletChangeListener(SystemFilletListener systemFilletListener);

    public abstract boolean registerSystemFontSizeChangeListener(SystemFontSizeListener systemFontSizeListener);

    public abstract boolean registerSystemShadowChangeListener(SystemShadowListener systemShadowListener);

    public abstract boolean setColorForIcon(int backColor, int foreColor, int mainColor, boolean isBackColorBright, boolean isMonoStyle);

    public abstract boolean setColorForSystem(int primaryColor, int secondaryColor);

    public abstract boolean setColorModeForIcon(int mode);

    public abstract boolean setColorModeForSystem(int mode);

    public abstract boolean setFilletForSystem(int level, int fillet);

    public abstract boolean setFontSizeForSystem(int fontSize);

    public abstract boolean setShadowForSystem(int shadow);

    public abstract boolean unregisterIconColorChangeListener(IconColorListener iconColorListener);

    public abstract boolean unregisterSystemColorChangeListener(SystemColorListener systemColorListener);

    public abstract boolean unregisterSystemFilletChangeListener(SystemFilletListener systemFilletListener);

    public abstract boolean unregisterSystemFontSizeChangeListener(SystemFontSizeListener systemFontSizeListener);

    public abstract boolean unregisterSystemShadowChangeListener(SystemShadowListener systemShadowListener);
}
