/*
 * Keeps a registry that maps each view type to an ordered list of attribute-parser classes, and
 * applies the matching parsers to a view when it is created. doParser first looks for a
 * ResourcesBridge behind the view's context resources and does nothing if there is none. Otherwise
 * it walks the registry and picks each entry whose key type is the view's runtime class or one of
 * its supertypes. For each parser in that entry, it creates a fresh instance, obtains a TypedArray
 * for the parser's styleable attributes, lets the parser rewrite the view, and recycles the array.
 * The constructor registers four parsers under View, so they apply to every view that reaches
 * doParser.
 */
package com.torviria.resmap;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.OriginLog;
import com.torviria.resmap.attr.BaseAttrParser;
import com.torviria.resmap.attr.ConfigAttrParser;
import com.torviria.resmap.attr.MarginAttrParser;
import com.torviria.resmap.attr.PaddingAttrParser;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.WidthHeightAttrParser;
import com.torviria.resmap.bridge.ResourcesBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 属性解析生成工厂类, 用于根据view的类型, 生成不同的属性解析包装体
 */
class AttrParserFactory {
    /**
     * Volatile so the double-checked locking in get() never hands out a partly built instance.
     */
    private static volatile AttrParserFactory instance;
    /**
     * The key is the view type the parsers handle, and each list keeps registration order.
     * Duplicates are not filtered, so registering the same parser class twice makes it run twice
     * per view.
     */
    private final Map<Class<? extends View>, List<Class<? extends BaseAttrParser<View>>>> parserMap = new HashMap<>();
    private static final String TAG = "AttrParserFactory";

    /**
     * 注册默认的属性解析器
     */
    private AttrParserFactory() {
        // Registration order is run order, so for every view the config parser runs first, then
        // width/height, padding and margin.
        registerParser(View.class, ConfigAttrParser.class);
        //用于对编译OriginUI组件控件的宽高解析
        registerParser(View.class, WidthHeightAttrParser.class);
        //用于对编译OriginUI组件控件的内边距解析
        registerParser(View.class, PaddingAttrParser.class);
        //用于对编译OriginUI组件控件的外边距解析
        registerParser(View.class, MarginAttrParser.class);
    }

    /**
     * 往map中添加一个值、空则新建
     * @param map 解析器集合 map
     * @param viewClass 解析器负责的view类型
     * @param clazz 解析器class
     */
    private void addParserMap(Map<Class<? extends View>, List<Class<? extends BaseAttrParser<View>>>> map, Class<? extends View> viewClass, Class<? extends BaseAttrParser<View>> clazz) {
        List<Class<? extends BaseAttrParser<View>>> classCollections = map.get(viewClass);
        // The list is created on the first registration for a view type, so later registrations
        // for that type append to it.
        if (classCollections == null) {
            classCollections = new ArrayList<>();
            map.put(viewClass, classCollections);
        }
        classCollections.add(clazz);
    }

    /**
     * 遍历map,对属性进行解析
     * @param map 解析器集合 map
     * @param baseView 对提供的控件的属性值进行重写
     * @param set baseView资源文件布局的属性集合
     * @param defStyleAttr 此参数应包含对主题的资源的引用，该资源定义此视图的默认值。
     * @param defStyleRes 应用于此视图的样式的资源标识符，在从主题中赋予defstyleattrs/不成功时提供，或0，如果不需要，不要在defstyleattr中查找默认值。
     * @param resBridge 重新映射后的资源
     * @param context context
     * @param viewCls 的 view的class
     */
    private void doParserWithMap(Map<Class<? extends View>, List<Class<? extends BaseAttrParser<View>>>> map, View baseView,
                                AttributeSet set, int defStyleAttr, int defStyleRes, ResourcesBridge resBridge,
                                final Context context, final Class<? extends View> viewCls) {
        // The callback returns false for every entry, including skipped and processed ones.
        ParserUtil.forEach(map, new ParserUtil.MapEach<Class<? extends View>, List<Class<? extends BaseAttrParser<View>>>>() {
            @Override
            public boolean accept(Class<? extends View> parserCls, List<Class<? extends BaseAttrParser<View>>> parserList) {
                //当前解析器负责的View类型与view不兼容
                if (!parserCls.isAssignableFrom(viewCls)) {
                    return false;
                }
                //遍历转换器
                for (Class<? extends BaseAttrParser<View>> parserClass : parserList) {
                    try {
                        // newInstance needs an accessible no-arg constructor. A new parser is made
                        // for every view, so no parser state carries over between views.
                        BaseAttrParser<View> parser = parserClass.newInstance();
                        // Attributes are resolved against the view's own context and theme, using
                        // the default style attr and resource passed in from inflation.
                        TypedArray a = context.obtainStyledAttributes(set, parser.getStyleableAttr(), defStyleAttr, defStyleRes);
                        //重新设置attr里面的值
                        parser.parserAttrIds(baseView, a, resBridge);
                        // Only the two reflective exceptions below are caught. Any other exception
                        // from a parser leaves this loop and propagates out of doParser.
                        a.recycle();
                    } catch (IllegalAccessException | InstantiationException e) {
                        // A parser that cannot be instantiated is logged and skipped, and the
                        // remaining parsers in the list still run.
                        OriginLog.errorWithException(TAG, "doParser(), fail:", e);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 获取AttrParserFactory的单例
     *
     * @return AttrParserFactory的单例
     */
    static AttrParserFactory get() {
        // Double-checked locking: the lock is taken only while the instance is still unset.
        if (instance == null) {
            synchronized (AttrParserFactory.class) {
                if (instance == null) {
                    instance = new AttrParserFactory();
                }
            }
        }

        return instance;
    }

    private ResourcesBridge getResourceBridge(View baseView) {
        Context context = baseView != null ? baseView.getContext() : null;
        Resources resources = context != null ? context.getResources() : null;
        // Returns null when the view, its context or its resources are null, or when the resources
        // are not a ResourcesBridge.
        return resources instanceof ResourcesBridge ? (ResourcesBridge) resources : null;
    }

    /**
     * 获取baseView资源布局中定义的属性，并执行所有布局内属性解析
     *
     * @param baseView 要解析属性的view
     * @param set baseView资源文件布局的属性集合
     * @param defStyleAttr  此参数应包含对主题的资源的引用，该资源定义此视图的默认值。
     * @param defStyleRes  应用于此视图的样式的资源标识符，在从主题中赋予defstyleattrs/不成功时提供，
     *                      或0，如果不需要，不要在defstyleattr中查找默认值。
     */
    void doParser(View baseView, AttributeSet set, int defStyleAttr, int defStyleRes) {
        ResourcesBridge resBridge = getResourceBridge(baseView);
        Context context = baseView.getContext();
        // Views whose resources are not a ResourcesBridge are left untouched.
        if (resBridge == null) {
            return;
        }
        ParserUtil.getOrCreateViewAttr(baseView);

        final Class<? extends View> viewCls = baseView.getClass();
        //处理普通的Map, Map会处理子类
        doParserWithMap(parserMap, baseView, set, defStyleAttr, defStyleRes, resBridge, context, viewCls);
    }

    /**
     * 注册控件属性解析器
     * @param baseViewCls 解析器负责的view类型
     * @param clazz 解析器class
     */
    void registerParser(Class<? extends View> baseViewCls, Class<? extends BaseAttrParser<View>> clazz) {
        // Synchronizes on the map so that registrations from several threads do not corrupt the
        // lists.
        synchronized (parserMap) {
            addParserMap(parserMap, baseViewCls, clazz);
        }
    }

}
