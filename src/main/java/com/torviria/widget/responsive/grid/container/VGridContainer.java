/*
 * A FrameLayout whose grid indenting is handled by a GridIndentDelegate, built from the same
 * attributes and styles passed to its constructor. Configuration changes reach the delegate after
 * the superclass has handled them. Each request for a breakpoint listener gets a new
 * ViewBreakPointListener for this view.
 */
package com.torviria.widget.responsive.grid.container;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torviria.widget.responsive.GridIndentDelegate;
import com.torviria.widget.responsive.ResponsiveGridDelegate;
import com.torviria.widget.responsive.ResponsiveIndentHost;
import com.torviria.widget.responsive.breakpoint.config.BreakPointListener;
import com.torviria.widget.responsive.breakpoint.config.ViewBreakPointListener;

public class VGridContainer extends FrameLayout implements ResponsiveGridDelegate {

    private GridIndentDelegate gridContainer;

    public VGridContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGridContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // One delegate per view, created once here and then only exposed and fed configuration
        // changes.
        gridContainer = new GridIndentDelegate(this, context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        // Returns a new listener on every call rather than a shared one.
        return new ViewBreakPointListener(this);
    }

    @Override
    public ResponsiveIndentHost getGridContainer() {
        return gridContainer;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridContainer.updateConfiguration(newConfig);
    }
}
