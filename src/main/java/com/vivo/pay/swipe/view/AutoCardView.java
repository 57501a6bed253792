/*
 * Compound view that inflates its auto-card layout as children of this LinearLayout; the two- and
 * three-argument constructors chain to the four-argument one, which does all setup.
 */
package com.vivo.pay.swipe.view;

import app.res.ids2.LayoutResIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class AutoCardView extends LinearLayout {

    private Context context;

    public AutoCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AutoCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Stored before initView because the inflater in initView reads it.
        this.context = context;
        initView(attrs);
    }

    private void initView(@Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(LayoutResIds.auto_card_view, this);
        initAttributes(attrs);
    }

    private void initAttributes(@Nullable AttributeSet attrs) {

    }

}
