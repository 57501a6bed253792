package com.torviria.widget.toolbar;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/*
 * 类介绍：toolbar默认尺寸定义
 * */
public class ToolbarSizeBase {
    /**
     * Keyed by the spec itself, so put replaces an entry whose key compares equal to the new one.
     */
    protected final Map<IconSizeSpec, IconSizeSpec> sizeSpecMap = new HashMap<>();

    /**
     * Returns the icon resource id registered for the given style and text size.
     *
     * @param targetStyle 目标样式
     * @param context        上下文
     * @param textSizeSp 文字尺寸
     */
    public static int dimenToPxDirect(int targetStyle, Context context, float textSizeSp) {
        // Delegates to the singleton. The value returned is a drawable resource id, or 0 when no
        // entry matches.
        return ToolbarIconDefaults.getInstance().findIconResId(targetStyle, context, textSizeSp);
    }

    /**
     * Registers an icon resource for the given key and text size.
     */
    public synchronized IconSizeSpec addIconSpec(int key, float size, int iconResId) {
        IconSizeSpec iconSpec = new IconSizeSpec(key, size, iconResId);
        // Returns the value previously stored under an equal spec, or null.
        return sizeSpecMap.put(iconSpec, iconSpec);
    }

}
