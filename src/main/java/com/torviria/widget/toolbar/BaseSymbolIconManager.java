/*
 * Resolves toolbar icons either as symbol-font drawables built by PritaDexHelper or as ordinary
 * drawable resources. Subclasses fill symbolInfoMap through addSymbolInfo or
 * addAutoMirrorSymbolInfo, each entry tying a symbol code, color type and symbol type to a
 * fallback drawable resource id. getSymbolDrawable calls loadSymbolDrawable on the
 * SymbolIconRegistry singleton, which looks the resource id up in that registry and, after several
 * environment checks, builds a symbol drawable. When that yields nothing usable, the resource id
 * is loaded directly.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import pritadex.helper.PritaDexHelper;

import java.util.HashMap;
import java.util.Map;

/*
 * 类介绍：符号图标信息管理
 * */
public class BaseSymbolIconManager {

    /**
     * Symbol codes read by SymbolIconRegistry's constructor; as base-class field initializers they
     * are set during the super() call, so they already hold these values when the subclass
     * constructor body registers them.
     */
    int symbolIconKey01 = 1060957;
    int symbolIconKey02 = 1060928;
    int symbolIconKey03 = 1060954;
    int symbolIconKey04 = 1073247;
    int symbolIconKey05 = 1060934;
    int symbolIconKey06 = 1060881;
    int symbolIconKey07 = 1060941;
    int symbolIconKey08 = 1060948;
    int symbolIconKey09 = 1061430;
    int symbolIconKey10 = 1060952;
    int symbolIconKey11 = 1060953;
    int symbolIconKey12 = 1060939;
    int symbolIconKey13 = 1060956;
    int symbolIconKey14 = 1060931;
    int symbolIconKey15 = 1060932;
    int symbolIconKey16 = 1060927;
    int symbolIconKey17 = 1060951;
    int symbolIconKey18 = 1060873;
    int symbolIconKey19 = 1060930;
    int symbolIconKey20 = 1060960;
    int symbolIconKey21 = 1060946;
    int symbolIconKey22 = 1060935;
    int symbolIconKey23 = 1060929;
    int symbolIconKey24 = 1060949;
    int symbolIconKey25 = 1060942;
    int symbolIconKey26 = 1060961;
    int symbolIconKey27 = 1061117;
    int symbolIconKey28 = 1060958;
    int symbolIconKey29 = 1060969;
    int symbolIconKey30 = 1060968;
    int symbolIconKey31 = 1060974;
    int symbolIconKey32 = 1060964;
    int symbolIconKey33 = 1060933;
    int symbolIconKey34 = 1060955;
    int symbolIconKey35 = 1060972;
    int symbolIconKey36 = 1060973;
    int symbolIconKey37 = 1060970;
    int symbolIconKey38 = 1060962;
    int symbolIconKey39 = 1060967;
    int symbolIconKey40 = 1060944;
    int symbolIconKey41 = 1060943;
    int symbolIconKey42 = 1060963;
    int symbolIconKey43 = 1061236;
    int symbolIconKey44 = 1060950;
    int symbolIconKey45 = 1061510;
    int symbolIconKey46 = 1060940;
    int symbolIconKey47 = 1060965;
    int symbolIconKey48 = 1060947;
    int symbolIconKey49 = 1060945;
    int symbolIconKey50 = 1060975;
    int symbolIconKey51 = 1060978;

    /**
     * Each entry is its own key, so SymbolIconInfo.equals and hashCode decide when a second
     * registration replaces an earlier one; lookups by resource id scan the values one by one.
     */
    protected final Map<SymbolIconInfo, SymbolIconInfo> symbolInfoMap = new HashMap<>();

    /**
     * Consults the registry singleton's map rather than this object's own, matching targetSymbol
     * against each entry's icon resource id.
     */
    private SymbolIconInfo getSymbolInfo(int targetSymbol) {
        return SymbolIconRegistry.getInstance().findSymbolInfoByIconResId(targetSymbol);
    }

    /**
     * targetSymbol is a drawable resource id; the symbol path is tried first and the plain
     * resource is the fallback, with isSupportOldVersion only passed on to
     * ResourcesUtils.getDrawableCompat.
     */
    public Drawable getSymbolDrawable(Context context, int targetSymbol, boolean isSupportOldVersion) {
        Drawable symbolDrawable = SymbolIconRegistry.getInstance().loadSymbolDrawable(context, targetSymbol);
        // Only a drawable that the helper's isValid accepts is returned here; anything else falls
        // through to the plain resource.
        if (PritaDexHelper.getInstance().isValid(symbolDrawable))
            return symbolDrawable;
        return ResourcesUtils.getDrawableCompat(context, targetSymbol, isSupportOldVersion);
    }

    /**
     * Returns null at the first failed check, in this order: no context, negative id, the system
     * version check, special locale, a font version of 1 or less, and no registered entry for the
     * id; only then is the drawable built from the entry's fields.
     */
    @SuppressLint("WrongConstant")
    public Drawable loadSymbolDrawable(Context context, int targetSymbol) {
        if (context == null) {
            return null;
        }
        if (targetSymbol < 0) {
            return null;
        }
        if (!VRomVersionUtils.isAboveVersion16(context)) {
            return null;
        }
        if (ResourceUtils.isSpecialLocale(context)) {
            return null;
        }
        int fontVersion = PritaDexHelper.readFontVersion();
        if (fontVersion <= 1) {
            return null;
        }
        SymbolIconInfo symbolInfo = getSymbolInfo(targetSymbol);
        if (symbolInfo == null) {
            return null;
        }
        PritaDexHelper pritaDexHelper = PritaDexHelper.getInstance();
        PritaDexHelper.Params params = new PritaDexHelper.Params();
        params.setAutoMirror(symbolInfo.isAutoMirror());
        params.setSymbolCode(symbolInfo.getUnicode());
        params.setSymbolType(symbolInfo.getSymbolType());
        params.setColorType(symbolInfo.getColorType());
        params.setFixedDrawableSize(true);
        params.setSizeDimension(VRomVersionUtils.isOverseas() ? 3 : 4);
        // The requested resource id is also handed to the helper as its default drawable resource.
        params.setDefaultDrawableRes(targetSymbol);
        Object result = pritaDexHelper.createDrawable(context, params);
        // createDrawable returns Object, so any non-Drawable result, including null, becomes null.
        if (result instanceof Drawable) {
            return (Drawable) result;
        }
        return null;
    }


    /**
     * Returns the entry previously stored under an equal key, or null; entries made here keep
     * autoMirror false.
     */
    public synchronized SymbolIconInfo addSymbolInfo(int unicode, ColorType colorType, SymbolType vToolbarSymbolType, int iconResId) {
        SymbolIconInfo iconInfo = new SymbolIconInfo(unicode, colorType, vToolbarSymbolType, iconResId);
        return symbolInfoMap.put(iconInfo, iconInfo);
    }

    /**
     * Because SymbolIconInfo.equals ignores autoMirror, registering the same code, colors, type
     * and id again with a different flag replaces the stored value instead of adding a second
     * entry.
     */
    public synchronized SymbolIconInfo addAutoMirrorSymbolInfo(int unicode, ColorType colorType, SymbolType vToolbarSymbolType, int iconResId, boolean isAutoMirror) {
        SymbolIconInfo iconInfo = new SymbolIconInfo(unicode, colorType, vToolbarSymbolType, iconResId, isAutoMirror);
        return symbolInfoMap.put(iconInfo, iconInfo);
    }

}
