/*
 * Holds, without setters, one symbol icon's code, color type, symbol type, fallback drawable
 * resource id and auto-mirror flag, and serves as both key and value in BaseSymbolIconManager's
 * map.
 */
package com.torviria.widget.toolbar;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.util.Objects;

/*
 * 类介绍：符号图标信息
 * */
public class SymbolIconInfo {
    /**
     * Symbol code given to PritaDexHelper.Params.setSymbolCode.
     */
    private int unicode;
    /**
     * Both constructors assign this field and symbolType, so these initial values never survive
     * construction.
     */
    private ColorType colorType = ColorType.ICON_G2;
    private SymbolType symbolType = SymbolType.VTOOLBAR_ICON;
    private int iconResId;
    private boolean autoMirror = false;

    public SymbolIconInfo(int unicode, ColorType colorType, SymbolType symbolType, int defaultIcon) {
        this.unicode = unicode;
        this.colorType = colorType;
        this.iconResId = defaultIcon;
        this.symbolType = symbolType;
    }

    public SymbolIconInfo(int unicode, ColorType colorType, SymbolType symbolType, int defaultIcon, boolean autoMirror) {
        this.unicode = unicode;
        this.colorType = colorType;
        this.iconResId = defaultIcon;
        this.symbolType = symbolType;
        this.autoMirror = autoMirror;
    }


    public ColorType getColorType() {
        return colorType;
    }

    public int getIconResId() {
        return iconResId;
    }

    public SymbolType getSymbolType() {
        return symbolType;
    }

    public int getUnicode() {
        return unicode;
    }

    public boolean isAutoMirror() {
        return autoMirror;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && SymbolIconInfo.class == obj.getClass()) {
            SymbolIconInfo that = (SymbolIconInfo) obj;
            return unicode == that.unicode
                    && iconResId == that.iconResId
                    && colorType == that.colorType
                    && symbolType == that.symbolType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal entries hash alike, as HashMap requires.
        return Objects.hash(unicode, colorType, iconResId, symbolType);
    }

    @Override
    public String toString() {
        return "VToolbarSymbolIconInfo{" + "unicode=" + unicode + ", colorRes=" + colorType + ", iconResId=" + iconResId + ", mType=" + symbolType + ", isAutoMirror=" + autoMirror
                + "}";
    }
}
