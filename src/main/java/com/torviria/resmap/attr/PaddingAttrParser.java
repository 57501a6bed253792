/*
 * Reads a view's padding attributes from its typed array and stores their dimension resource ids
 * in the view's existing attribute record for later re-application; it never creates the record.
 */
package com.torviria.resmap.attr;

import android.content.res.TypedArray;
import android.view.View;

import com.torviria.resmap.R;
import com.torviria.resmap.bridge.ResourcesBridge;

/** Records the dimension ids of a view's padding from its XML attributes. */
public class PaddingAttrParser implements BaseAttrParser<View> {

    @Override
    public int[] getStyleableAttr() {
        return R.styleable.LayoutAttr;
    }

    @Override
    public void parserAttrIds(View view, TypedArray typedArray, ResourcesBridge resourcesBridge) {
        BaseViewAttr attr = ParserUtil.getBaseViewAttr(view);
        if (attr == null) {
            return;
        }
        ParserUtil.EdgeParam paddings = attr.getPaddings();
        // An unset or non-reference attribute yields 0, which isValidResId rejects, so useEdge is
        // false unless android:padding names a resource.
        paddings.edge = typedArray.getResourceId(R.styleable.LayoutAttr_android_padding, 0);
        paddings.useEdge = ParserUtil.isValidResId(paddings.edge);
        paddings.left = typedArray.getResourceId(R.styleable.LayoutAttr_android_paddingLeft, 0);
        paddings.right = typedArray.getResourceId(R.styleable.LayoutAttr_android_paddingRight, 0);
        paddings.top = typedArray.getResourceId(R.styleable.LayoutAttr_android_paddingTop, 0);
        paddings.bottom = typedArray.getResourceId(R.styleable.LayoutAttr_android_paddingBottom, 0);
        paddings.start = typedArray.getResourceId(R.styleable.LayoutAttr_android_paddingStart, 0);
        paddings.end = typedArray.getResourceId(R.styleable.LayoutAttr_android_paddingEnd, 0);
        // Unlike the margin parser, this reads no horizontal or vertical shorthand, so left and
        // right have no fallback; a valid start or end id switches the record to relative edges.
        paddings.fitRtl = ParserUtil.isValidResId(paddings.start) || ParserUtil.isValidResId(paddings.end);
    }
}
