/*
 * Contract for a parser that reads one styleable attribute set from a view's TypedArray and
 * records what it finds.
 */
package com.torviria.resmap.attr;

import android.content.res.TypedArray;
import android.view.View;

import com.torviria.resmap.bridge.ResourcesBridge;

public interface BaseAttrParser<T extends View> {
    int[] getStyleableAttr();

    void parserAttrIds(T view, TypedArray typedArray, ResourcesBridge resourcesBridge);
}
