/*
 * Fast-scroll scroll view with the four standard constructors and the same indent setup as the
 * list variant: container binding, grid indent and card style, then an optional side offset.
 */
package com.vivo.pay.base.common.responsive;

import app.device.DensityUtils;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.ic.BaseLib;

public class WalletFastScrollView extends VFastScrollView {
    public WalletFastScrollView(Context context) {
        super(context);
    }

    public WalletFastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletFastScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WalletFastScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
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
            // Only a true flag adds the offset. It is 20 dp, converted to pixels through BaseLib's
            // app context rather than this view's own context.
            setOffset(DensityUtils.dpToPx(BaseLib.getContext(), 20.0F));
        }
    }
}
