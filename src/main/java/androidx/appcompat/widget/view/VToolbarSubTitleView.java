/*
 * Single-line toolbar subtitle that ellipsizes at the end, drops font padding and owns a
 * CollapseState targeting itself, starting collapsed, unchanged and with zero lines, which callers
 * read through getCollapsingItem. onMeasure pins the height to one line of text plus vertical
 * padding.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;

import com.torviria.widget.toolbar.ToolbarUtils;
import com.torviria.widget.toolbar.ToolbarViewIds;
import com.torviria.widget.toolbar.VToolbar;
import ui.collapse.CollapseState;

/**
 * toolbar的副标题view
 */
public class VToolbarSubTitleView extends VFontLimitedTextView {
    private VToolbar toolbar;
    private CollapseState collapsingItem = new CollapseState();
    public VToolbarSubTitleView(Context context, VToolbar toolbar) {
        super(context);
        setId(ToolbarViewIds.toolbarViewId08);
        this.toolbar = toolbar;
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setIncludeFontPadding(false);
        initCollapsingItem();
    }



    public void setUseLandStyle(boolean useLandStyle) {
    }

    private void initCollapsingItem() {
        collapsingItem.setTargetView(this);
        ToolbarUtils.setButtonCornerSize(toolbar, collapsingItem);
        collapsingItem.setCollapsed(true);
        collapsingItem.setChanged(false);
        collapsingItem.setLineCount(0);
    }

    public CollapseState getCollapsingItem() {
        return collapsingItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 强制测量为单行高度
        Paint textPaint = this.getPaint();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // metrics.top is negative, so this is the full line height: top -10.4 and bottom 3.2 give
        // 13.6, rounded to 14, and with 4 px top and bottom padding the height becomes 22.
        int textHeight = Math.round(metrics.bottom - metrics.top);
        int maxHeight = textHeight + getPaddingTop() + getPaddingBottom();
        // Width from the normal measure is kept; only the height is replaced.
        if (getMeasuredHeight() != maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }

    @Override
    public void setTextAppearance(Context context, int subTitleStyleId) {
        // A style id of 0 is ignored, so the current text appearance stays in place.
        if(subTitleStyleId==0){
            return;
        }
        super.setTextAppearance(context, subTitleStyleId);
    }
}
