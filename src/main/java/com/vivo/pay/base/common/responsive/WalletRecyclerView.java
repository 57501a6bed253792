/*
 * Recycler view with three standard constructors and an indent setup. Unlike the scroll-view
 * variants, it skips indent-container binding and only enables grid indent and card style.
 */
package com.vivo.pay.base.common.responsive;

import app.device.DensityUtils;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.ic.BaseLib;

public class WalletRecyclerView extends VRecyclerView {
    public WalletRecyclerView(Context context) {
        super(context);
    }

    public WalletRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param isLeftRightIndent
     * 设置缩进,
     * isLeftRightIndent 是否左右缩进
     */
    public void setViewIndent(boolean isLeftRightIndent) {
        setGridIndent(true);
        setCardStyle(true);
        if (isLeftRightIndent) {
            // A false flag leaves the offset untouched; a true one sets 20 dp, converted with
            // BaseLib's context.
            setOffset(DensityUtils.dpToPx(BaseLib.getContext(), 20.0F));
        }
    }
}
