/*
 * Nested scroll view that exposes three of the standard constructors, with no style-resource
 * variant. Its one setup call binds the indent container, turns on grid indent and card style, and
 * optionally sets a side offset.
 */
package com.vivo.pay.base.common.responsive;

import app.device.DensityUtils;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.ic.BaseLib;

public class WalletNestedScrollView extends VFastNestedScrollView {
    public WalletNestedScrollView(Context context) {
        super(context);
    }

    public WalletNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param isLeftRightIndent
     * 设置缩进,
     * isLeftRightIndent 是否左右缩进
     */
    public void setViewIndent(boolean isLeftRightIndent) {
        bindIndentContainer(true);
        setGridIndent(true);
        setCardStyle(true);
        if (isLeftRightIndent) {
            // The offset is 20 dp in pixels, computed with BaseLib's app context.
            setOffset(DensityUtils.dpToPx(BaseLib.getContext(), 20.0F));
        }
    }
}
