/*
 * Text button whose background is picked from four drawables by two styled attributes, solid
 * (default true) and outlined (default false). Both are read once at construction, and the hollow
 * variants also get a fixed text color.
 */
package com.vivo.pay.base.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.AttrIds;
import com.vivo.pay.base.common.ColorIds;
import com.vivo.pay.base.common.ImageIds;

public class CommonButtonView extends AppCompatTextView {

    private Context appContext;
    private boolean solid;
    private boolean outlined;

    public CommonButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Falls back to the library's global context when none is passed; attributes are read
        // through this context.
        this.appContext = (context == null) ? BaseLib.getContext() : context;
        initView(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = appContext.obtainStyledAttributes(attrs, AttrIds.commonButtonView);
        solid = a.getBoolean(AttrIds.commonButtonViewSolid, true);
        outlined = a.getBoolean(AttrIds.commonButtonViewOutlined, false);
        // Recycled right after reading, as TypedArray requires.
        a.recycle();
    }

    private void initView(AttributeSet attrs) {
        readAttributes(attrs);
        updateBackground();
    }

    private void updateBackground() {
            // Solid variants keep whatever text color the layout or style set.
            if (solid) {
                setBackgroundResource(outlined ? ImageIds.solidOutlinedButtonBg : ImageIds.solidButtonBg);
            } else {
                setBackgroundResource(outlined ? ImageIds.hollowOutlinedButtonBg : ImageIds.hollowButtonBg);
                setTextColor(ContextCompat.getColor(BaseLib.getContext(), ColorIds.hollowButtonText));
            }

    }
}
