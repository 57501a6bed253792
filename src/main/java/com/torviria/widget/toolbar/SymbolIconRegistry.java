/*
 * Lazily created singleton that registers a fixed table of symbol icons into the inherited map
 * when it is constructed, then answers lookups by drawable resource id. Each registration pairs
 * one of the inherited symbol-code fields with a ToolbarIds resource, every one using
 * ColorType.ICON_G2 and SymbolType.VTOOLBAR_ICON_SLIDE. BaseSymbolIconManager.getSymbolDrawable
 * reaches loadSymbolDrawable through getInstance, and loadSymbolDrawable finds its entry through
 * findSymbolInfoByIconResId. This table therefore decides which resource ids can become symbol
 * drawables.
 */
package com.torviria.widget.toolbar;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

/*
 * 类介绍：符号图标注册表
 * */
public class SymbolIconRegistry extends BaseSymbolIconManager {
    /**
     * volatile so that a thread skipping the lock in getInstance sees a fully constructed
     * registry, whose map is filled inside the constructor.
     */
    private static volatile SymbolIconRegistry instance;

    /**
     * Runs once, inside getInstance's lock; being private, it keeps any other instance with a
     * separate map from being created. The symbol-code fields it reads are already set because
     * base-class initializers run before this body.
     */
    private SymbolIconRegistry() {
        // Each call passes a symbol code and the resource id that findSymbolInfoByIconResId later
        // matches against; this plain variant leaves autoMirror false.
        addSymbolInfo(symbolIconKey02, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId15);
        // Entries added this way carry autoMirror true, which loadSymbolDrawable forwards to the
        // helper through setAutoMirror.
        addAutoMirrorSymbolInfo(symbolIconKey04, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId02, true);
        addAutoMirrorSymbolInfo(symbolIconKey19, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId05, true);
        addAutoMirrorSymbolInfo(symbolIconKey01, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId41, true);
        addSymbolInfo(symbolIconKey03, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId28);
        addSymbolInfo(symbolIconKey05, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId43);
        addAutoMirrorSymbolInfo(symbolIconKey06, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId31, true);
        addSymbolInfo(symbolIconKey07, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId48);
        addAutoMirrorSymbolInfo(symbolIconKey08, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId50, true);
        addAutoMirrorSymbolInfo(symbolIconKey09, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId10, true);
        addSymbolInfo(symbolIconKey10, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId25);
        addAutoMirrorSymbolInfo(symbolIconKey11, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId53, true);
        addAutoMirrorSymbolInfo(symbolIconKey12, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId32, true);
        addAutoMirrorSymbolInfo(symbolIconKey13, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId12, true);
        addAutoMirrorSymbolInfo(symbolIconKey14, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId38, true);
        addAutoMirrorSymbolInfo(symbolIconKey15, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId35, true);
        addAutoMirrorSymbolInfo(symbolIconKey16, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId46, true);
        addAutoMirrorSymbolInfo(symbolIconKey17, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId51, true);
        addSymbolInfo(symbolIconKey18, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId44);

        addSymbolInfo(symbolIconKey20, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId01);
        addSymbolInfo(symbolIconKey21, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId30);
        addAutoMirrorSymbolInfo(symbolIconKey22, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId36, true);
        addSymbolInfo(symbolIconKey23, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId08);
        addSymbolInfo(symbolIconKey24, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId16);
        addAutoMirrorSymbolInfo(symbolIconKey25, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId52, true);
        addAutoMirrorSymbolInfo(symbolIconKey26, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId07, true);
        addAutoMirrorSymbolInfo(symbolIconKey27, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId06, true);
        addAutoMirrorSymbolInfo(symbolIconKey28, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId11, true);
        addAutoMirrorSymbolInfo(symbolIconKey29, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId14, true);
        addAutoMirrorSymbolInfo(symbolIconKey30, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId13, true);
        addAutoMirrorSymbolInfo(symbolIconKey31, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId18, true);
        addAutoMirrorSymbolInfo(symbolIconKey32, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId17, true);
        addAutoMirrorSymbolInfo(symbolIconKey33, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId19, true);
        addAutoMirrorSymbolInfo(symbolIconKey34, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId22, true);
        addSymbolInfo(symbolIconKey35, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId21);
        addSymbolInfo(symbolIconKey36, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId23);
        addAutoMirrorSymbolInfo(symbolIconKey37, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId24, true);
        addAutoMirrorSymbolInfo(symbolIconKey38, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId20, true);
        addAutoMirrorSymbolInfo(symbolIconKey39, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId26, true);
        addSymbolInfo(symbolIconKey40, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId27);
        addSymbolInfo(symbolIconKey41, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId29);
        addAutoMirrorSymbolInfo(symbolIconKey42, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId34, true);
        addAutoMirrorSymbolInfo(symbolIconKey43, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId33, true);
        addAutoMirrorSymbolInfo(symbolIconKey44, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId37, true);
        addAutoMirrorSymbolInfo(symbolIconKey45, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId40, true);
        addAutoMirrorSymbolInfo(symbolIconKey46, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId42, true);
        addAutoMirrorSymbolInfo(symbolIconKey47, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId45, true);
        addAutoMirrorSymbolInfo(symbolIconKey48, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId47, true);
        addAutoMirrorSymbolInfo(symbolIconKey49, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId49, true);
        addAutoMirrorSymbolInfo(symbolIconKey50, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId39, true);
        // Registration order has no effect on lookups, since HashMap iteration order does not
        // follow insertion order.
        addSymbolInfo(symbolIconKey51, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ToolbarIds.toolbarResId09);
    }

    /**
     * Double-checked locking: the unsynchronized first test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * building a registry.
     */
    public static SymbolIconRegistry getInstance() {
        if (instance == null) {
            synchronized (SymbolIconRegistry.class) {
                if (instance == null) {
                    instance = new SymbolIconRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Compares targetStyleId only with each entry's icon resource id, never with the symbol code.
     * If several entries share a resource id, whichever one HashMap iteration reaches first is
     * returned. Null means no match, which loadSymbolDrawable treats as no symbol available.
     */
    public SymbolIconInfo findSymbolInfoByIconResId(int targetStyleId) {
        for (SymbolIconInfo spec : symbolInfoMap.values()) {
            if (targetStyleId == spec.getIconResId()) {
                return spec;
            }
        }
        return null;
    }

}
