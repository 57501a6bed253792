package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a list dialog. It is told whether a title and buttons surround it; without them it
 * keeps its own top and bottom padding, with them that padding is dropped on that side.
 */
public class RecycleListView extends ListView {
    private final int paddingTopNoTitle;
    private final int paddingBottomNoButtons;
    private boolean needSpecialMeasure;

    public RecycleListView(Context context) {
        this(context, null);
    }

    public RecycleListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The inflated paddings are captured once, as the values to restore on a side that has no
        // title or no buttons.
        paddingTopNoTitle = getPaddingTop();
        paddingBottomNoButtons = getPaddingBottom();
    }

    public void setHasTitleAndButtons(boolean hasTitle, boolean hasButtons) {
        // With both a title and buttons present, the padding is left unchanged. Otherwise only the
        // missing side gets its captured value back.
        if (!hasButtons || !hasTitle) {
            setPadding(getPaddingLeft(), hasTitle ? getPaddingTop() : paddingTopNoTitle,
                    getPaddingRight(), hasButtons ? getPaddingBottom() : paddingBottomNoButtons);
        }
    }

    public void setNeedSpecialMeasure(boolean needSpecialMeasure) {
        this.needSpecialMeasure = needSpecialMeasure;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (needSpecialMeasure) {
            // Measured to its full content height, so the enclosing scroll container decides the
            // visible part.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
