/*
 * Lets code that uses this package path get the same-named progress bar from another package, by
 * subclassing it and forwarding construction.
 */
package com.vivo.common.widget.components.progress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * @deprecated Use {@link com.torviria.widget.components.progress.VProgressBar} instead.
 */
@Deprecated
public class VProgressBar extends com.torviria.widget.components.progress.VProgressBar {
    /**
     * Calls the parent's two-argument constructor instead of passing 0, so the parent keeps its
     * own default style.
     */
    public VProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
