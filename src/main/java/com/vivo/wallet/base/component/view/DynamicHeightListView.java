/*
 * Lets a ListView set its height to the item height times the adapter's item count through
 * setSelfAdaptionHeight. Measuring and layout are left to ListView.
 */
package com.vivo.wallet.base.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DynamicHeightListView extends ListView {
    /**
     * Stores the last adapter count applied and starts at 0, so an empty adapter causes no resize.
     */
    private int itemCount = 0;

    public DynamicHeightListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DynamicHeightListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {

    }

    public void setSelfAdaptionHeight(int itemHeight) {
        ListAdapter ha = getAdapter();
        if (ha == null) {
            return;
        }

        // Resizes only when the count changes. For example, itemHeight 120 with 5 items gives 600
        // px. Layout params must already exist when this is called.
        if (itemCount != ha.getCount()) {
            itemCount = ha.getCount();
            int listViewHeight = itemHeight * itemCount;
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = listViewHeight;
            setLayoutParams(params);
        }
    }
}
