/*
 * Fast-scroll list view that passes all four standard constructors to its base class. It adds one
 * setup call that turns on indent-container binding, grid indent and card style, plus an optional
 * side offset.
 */
package com.vivo.pay.base.common.responsive;

import app.device.DensityUtils;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.scrollbar.VFastListView;
import com.vivo.ic.BaseLib;

public class WalletFastListView extends VFastListView {
    public WalletFastListView(Context context) {
        super(context);
    }

    public WalletFastListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletFastListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WalletFastListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
            // The 20 dp offset is converted to pixels with the app-wide context from BaseLib. When
            // the flag is false, setOffset is never called and the offset stays as it was.
            setOffset(DensityUtils.dpToPx(BaseLib.getContext(), 20.0F));
        }
    }
}
