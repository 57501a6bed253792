/*
 * Applies a GridOp to one View: it turns span and offset into a pixel width and left margin, using
 * the layout's item width and spacing, and sets visibility from the sign of order.
 */
package com.torviria.widget.responsive.breakpoint.config;

import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.OriginLog;

/**
 * 布局位置与大小的适配器
 */
public class ViewBreakPointListener implements BreakPointListener{
    private View view;

    public ViewBreakPointListener(View view) {
        this.view = view;
    }


    @Override
    public void onBreakPointChange(GridOp op) {
        float span = op.getGridPair().getSpan();
        // Needs a GridOp whose calculator was set; if it is null, this line throws before the try
        // block is reached.
        int columnWidth = op.getGridLayout().getItemWidth();
        int gutterSize = DensityUtils.dpToPxSystem(op.getGridLayout().getSpace());
        boolean isFixedWidth = op.getGridPair().isFixedWidth();
        int offset = op.getGridPair().getOffset();
        // The offset is multiplied into pixels only when it is smaller than the breakpoint's
        // column value, otherwise the raw number is used as pixels; for example, offset 2, column
        // 4 and item width 100 give a left margin of 200.
        if (offset < op.getBreakPoint().getColumn()) {
            offset = columnWidth * offset;
        }
        // 处理 order
        if (op.getGridPair().getOrder() < 0) {
            view.setVisibility(View.GONE);
        } else if (op.getGridPair().getOrder() > 0) {
            view.setVisibility(View.VISIBLE);
        }
        try {
            // 固定宽度时直接使用 span 作为宽度 单位px
            float viewWidth = span;
            if (!isFixedWidth) {
                // For example, span 3, column width 100 and gutter 16 px give 3*100 + 2*16 = 332
                // px, since gutters fall only between the spanned columns.
                viewWidth = columnWidth * span + (span - 1) * gutterSize;
            }

            int width = (int) (viewWidth);
            // The cast requires margin-capable layout params; a wrong type or null params ends in
            // the catch block, which logs the error, and the view is left unchanged.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            mlp.width = width;
            mlp.leftMargin = offset;
            view.setLayoutParams(mlp);
        } catch (Exception e) {
            OriginLog.errorWithException("ViewBreakPointChangeListener", "onBreakPointChange  error：", new Exception());
        }
    }
}
