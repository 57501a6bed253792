/*
 * A FrameLayout that hands grid indentation to a GridIndentDelegate built from its constructor
 * arguments. The delegate is created once, is exposed as the indent host, and is told about each
 * configuration change after the superclass has processed it. Breakpoint changes reach this view
 * through a ViewBreakPointListener.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torviria.widget.responsive.breakpoint.config.BreakPointListener;
import com.torviria.widget.responsive.breakpoint.config.ViewBreakPointListener;

public class VGridFrameLayout extends FrameLayout implements ResponsiveGridDelegate {

    private GridIndentDelegate mVGridDelegate;

    /**
     * Code-only constructor that chains with null attributes and zero style ids down to the
     * four-argument constructor.
     */
    public VGridFrameLayout(Context context) {
        this(context, null);
    }

    public VGridFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public VGridFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGridFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The delegate must exist before any configuration change arrives, because
        // onConfigurationChanged calls it without a null check.
        mVGridDelegate = new GridIndentDelegate(this, context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mVGridDelegate.updateConfiguration(newConfig);
    }

    @Override
    public ResponsiveIndentHost getGridContainer() {
        return mVGridDelegate;
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        // A fresh listener is returned on every call.
        return new ViewBreakPointListener(this);
    }
}
