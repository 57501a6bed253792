package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The edge cover above a dialog's scrolling content: shown only while that content scrolls.
 */
public class VBoundsCoverView extends View {
    public VBoundsCoverView(Context context) {
        super(context);
    }

    public VBoundsCoverView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setScrollable(boolean scrollable) {
        // INVISIBLE rather than GONE, so the cover keeps its space and the layout does not shift.
        setVisibility(scrollable ? VISIBLE : INVISIBLE);
    }
}
