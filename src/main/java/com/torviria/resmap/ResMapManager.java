/*
 * Static entry point that wraps contexts in ContextBridge and optionally attaches a resource map
 * chosen by ROM version, real ROM version or device type. parseAttr runs the registered attribute
 * parsers at most once per view, and only when the view's resources are a ResourcesBridge. It
 * marks the view with a tag before parsing. The obtainTypedArray helpers wrap a TypedArray in
 * TypedArrayBridge only for ContextBridge contexts on tablets or foldables, and otherwise return
 * the original array. Two static flags are kept here for other code to read.
 */
package com.torviria.resmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.resmap.attr.BaseAttrParser;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.resmap.bridge.ResourcesBridge;
import com.torviria.resmap.bridge.TypedArrayBridge;
import com.torviria.resmap.map.DeviceResMap;
import com.torviria.resmap.map.RomVersionResMap;

/**
 * 获取资源的入口
 */
public class ResMapManager {

    /**
     * The log tag carries the library version, so log lines show which build produced them.
     */
    private static final String TAG = "vresmap_" + BuildConfig.AAR_VERSION;
    /**
     * This flag and the next are plain static fields that are only set and returned in this class.
     * They are not synchronized across threads.
     */
    private static boolean sFitCustom = false;//是否应用除了origin style外的其他自定义转换器,默认无
    private static boolean sFitClassLoad = false;

    /**
     * 用ContextBridge包装上下文
     * @param baseContext 上下文
     * @return ContextBridge
     */
    public static ContextBridge from(Context baseContext) {
        // No resource helper is attached, so resources are not remapped by any map from this
        // class.
        return new ContextBridge(baseContext);
    }

    /**
     * 按rom版本将资源进行重定向到具体资源文件夹
     *
     * @param baseContext 上下文
     * @param demesticDisplay 是否使用国内样式
     * @return 包装了ResourcesBridge的ContextBridge
     */
    public static ContextBridge byRomVer(Context baseContext, boolean demesticDisplay) {
        ContextBridge contextWrapper;
        // Uses the application context when one exists, and falls back to the given context when
        // getApplicationContext returns null.
        if (baseContext.getApplicationContext() != null) {
            contextWrapper = new ContextBridge(baseContext).setResourceHelper(RomVersionResMap.get(baseContext.getApplicationContext()));
        } else {
            contextWrapper = new ContextBridge(baseContext).setResourceHelper(RomVersionResMap.get(baseContext));
        }
        ((ResourcesBridge)contextWrapper.getResources()).setDemesticPattern(demesticDisplay);
        return contextWrapper;
    }

    /**
     * 按rom版本将资源进行重定向到具体资源文件夹
     *
     * @param baseContext 上下文
     * @return 包装了ResourcesBridge的ContextBridge
     */
    public static ContextBridge byRomVer(Context baseContext) {
        // Defaults to the non-domestic style.
        return byRomVer(baseContext, false);
    }

    /**
     * 按真实的rom版本做资源映射
     * @param baseContext context
     * @return ContextBridge
     */
    public static ContextBridge byRealRomVer(Context baseContext) {
        // Unlike byRomVer, the map is taken without any context.
        return new ContextBridge(baseContext).setResourceHelper(RomVersionResMap.getRealVer());
    }

    /**
     * 根据设备类型,将资源指定到具体资源文件夹
     * @param baseContext 上下文
     * @return 包装了ResourcesBridge的ContextBridge
     */
    public static ContextBridge byDeviceType(Context baseContext) {
        // Maps resources by device type through the per-context DeviceResMap.
        return new ContextBridge(baseContext).setResourceHelper(DeviceResMap.get(baseContext));
    }

    /**
     * 处理控件的动态调整
     * @param baseView   要解析属性的view
     * @param attrs baseView资源文件布局的属性集合
     * @param defStyleAttr  此参数应包含对主题的资源的引用，该资源定义此视图的默认值。
     * @param defStyleRes  应用于此视图的样式的资源标识符，在从主题中赋予defstyleattrs/不成功时提供，
     *                      或0，如果不需要，不要在defstyleattr中查找默认值。
     */
    public static void parseAttr(View baseView, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        doLayoutAttrParser(baseView, attrs, defStyleAttr, defStyleRes);
    }
    private static void doLayoutAttrParser(View baseView, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        //view为空时不处理
        if (baseView == null) {
            return;
        }
        // The tag is set before parsing, so repeated calls for the same view, such as from chained
        // constructors, parse only once. The tag stays set even if parsing throws.
        Object parsedTag = baseView.getTag(R.id.tag_origin_res_map_parser);
        if (parsedTag == null) {
            //只有资源为ResourcesBridge时才解析
            if (!(baseView.getContext().getResources() instanceof ResourcesBridge)) {
                // The tag is not set on this path, so a later call can still parse the view once
                // its resources become a ResourcesBridge.
                return;
            }
            baseView.setTag(R.id.tag_origin_res_map_parser, true);
            //适配动态属性,尺寸适配
            AttrParserFactory.get().doParser(baseView, attributeSet, defStyleAttr, defStyleRes);
            OriginLog.debugWithTag(TAG, "doLayoutAttrParser(), View:" + baseView);
        }
    }

    /**
     * Parsers registered here apply only to views parsed afterwards.
     */
    public static void registerParser(Class<? extends View> viewCls, Class<? extends BaseAttrParser<View>> cls) {
        AttrParserFactory.get().registerParser(viewCls, cls);
    }

    public static TypedArray obtainTypedArray(View baseView, AttributeSet attributeSet, final int [] styleAttr, int defStyleAttr, int resId) {
        final Context baseContext = baseView.getContext();
        // Attributes are resolved with the view's context, then possibly wrapped by the Context
        // overload below.
        return obtainTypedArray(baseContext, baseContext.obtainStyledAttributes(attributeSet, styleAttr, defStyleAttr, resId));
    }

    public static TypedArray obtainTypedArray(Context baseContext, AttributeSet attributeSet, final int [] styleAttr, int defStyleAttr, int resId) {
        return obtainTypedArray(baseContext, baseContext.obtainStyledAttributes(attributeSet, styleAttr, defStyleAttr, resId));
    }

    public static TypedArray obtainTypedArray(Context baseContext, TypedArray originTypedArray) {
        try {
            // Both conditions must hold. For example, a ContextBridge on a phone gets the original
            // array back unwrapped.
            if (baseContext instanceof ContextBridge && (DeviceTypeUtils.isTablet() || DeviceTypeUtils.isFoldable())) {
                return new TypedArrayBridge((ContextBridge) baseContext, originTypedArray, baseContext.getResources());
            }
        } catch (Throwable throwable) {
            //出错时返回原始TypedArray
            OriginLog.errorWithThrowable(TAG, "obtainTypedArray()", throwable);
        }
        // Returned both on phones and non-bridge contexts, and after any Throwable from the device
        // checks or the wrapping.
        return originTypedArray;
    }

    /**
     * 设置是否使用除了origin style外的其他自定义转换器,默认无
     * @param sFitCustom true:应用其他自定义转换器
     */
    public static void setFitCustom(boolean sFitCustom) {
        // Only stored here; nothing in this class reads it.
        ResMapManager.sFitCustom = sFitCustom;
    }

    /**
     * 是否使用除了origin style外的其他自定义转换器,默认无
     * @return true:应用其他自定义转换器,默认无
     */
    public static boolean isFitCustom() {
        return sFitCustom;
    }

    /**
     * 设置fitClassLoad标志
     * @param sFitClassload 标志值
     */
    public static void setFitClassLoad(boolean sFitClassload) {
        // Only stored here; nothing in this class reads it.
        ResMapManager.sFitClassLoad = sFitClassload;
    }

    /**
     * 获取fitClassLoad标志
     * @return 标志值
     */
    public static boolean isFitClassLoad() {
        return sFitClassLoad;
    }
}
