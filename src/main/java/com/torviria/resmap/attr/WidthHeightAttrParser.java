/*
 * Stores the resource ids behind a view's width, height and minimum sizes in its existing
 * attribute record; views without a record are skipped.
 */
package com.torviria.resmap.attr;

import android.content.res.TypedArray;
import android.view.View;

import com.torviria.resmap.R;
import com.torviria.resmap.bridge.ResourcesBridge;

/** Records the dimension ids of a view's width, height and minimum sizes from its XML attributes. */
public class WidthHeightAttrParser implements BaseAttrParser<View> {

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
        // Literal sizes, match_parent and wrap_content are not references, so getResourceId
        // returns the default 0 for them; only sizes given as @dimen references are recorded.
        attr.setWidth(typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_width, 0));
        attr.setHeight(typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_height, 0));
        attr.setMinWidth(typedArray.getResourceId(R.styleable.LayoutAttr_android_minWidth, 0));
        attr.setMinHeight(typedArray.getResourceId(R.styleable.LayoutAttr_android_minHeight, 0));
    }
}
