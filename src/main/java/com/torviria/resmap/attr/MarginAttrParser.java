/*
 * Reads a view's margin attributes from its typed array and stores their dimension resource ids,
 * not pixel values, in the view's attribute record so they can be resolved again later. The record
 * must already be on the view, because this parser never creates one. The horizontal and vertical
 * shorthands only act as fallbacks for the matching sides.
 */
package com.torviria.resmap.attr;

import android.content.res.TypedArray;
import android.view.View;

import com.torviria.resmap.R;
import com.torviria.resmap.bridge.ResourcesBridge;

/** Records the dimension ids of a view's layout margins from its XML attributes. */
public class MarginAttrParser implements BaseAttrParser<View> {

    @Override
    public int[] getStyleableAttr() {
        return R.styleable.LayoutAttr;
    }

    @Override
    public void parserAttrIds(View view, TypedArray typedArray, ResourcesBridge resourcesBridge) {
        // Only fills a record made earlier for this view; without one, every margin attribute is
        // ignored.
        BaseViewAttr attr = ParserUtil.getBaseViewAttr(view);
        if (attr == null) {
            return;
        }
        ParserUtil.EdgeParam margins = attr.getMargins();
        margins.edge = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_margin, 0);
        // An unset or non-reference attribute yields 0, which isValidResId rejects, so useEdge is
        // false unless android:layout_margin names a resource.
        margins.useEdge = ParserUtil.isValidResId(margins.edge);
        int horizontal = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_marginHorizontal, 0);
        int vertical = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_marginVertical, 0);
        // An explicit side wins over its shorthand: with marginHorizontal set to @dimen/a and
        // marginLeft set to @dimen/b, left is b and right is a.
        margins.left = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_marginLeft, horizontal);
        margins.right = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_marginRight, horizontal);
        margins.top = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_marginTop, vertical);
        margins.bottom = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_marginBottom, vertical);
        margins.start = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_marginStart, 0);
        margins.end = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_marginEnd, 0);
        margins.fitRtl = ParserUtil.isValidResId(margins.start) || ParserUtil.isValidResId(margins.end);
    }
}
