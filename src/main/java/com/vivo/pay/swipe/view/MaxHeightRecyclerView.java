/*
 * RecyclerView whose measured height is capped by an optional maxHeight layout attribute.
 */
package com.vivo.pay.swipe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.nfcbaseapp.R.styleable;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Pixel cap read from the maxHeight attribute; 0 when absent, which leaves measuring
     * unchanged.
     */
    private int maxHeight;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, styleable.MaxHeightRecyclerView);
        // getLayoutDimension also accepts match_parent and wrap_content, returning negative
        // constants that onMeasure treats as no cap.
        maxHeight = a.getLayoutDimension(styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's spec is replaced, not combined: with maxHeight 300px, a parent offering
        // EXACTLY 500px still yields AT_MOST 300px, so the list wraps its content up to 300px.
        if (maxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
