/*
 * Keeps this package path usable by subclassing the same-named divider view in another package and
 * forwarding construction to it.
 */
package com.vivo.common.widget.components.divider;

import android.content.Context;
import android.util.AttributeSet;

/**
 * @deprecated Use {@link com.torviria.widget.dividerline.VDivider} instead.
 */
@Deprecated
public class VDivider extends com.torviria.widget.dividerline.VDivider {
    /**
     * Passes defStyleAttr 0, so no theme attribute supplies default styling.
     */
    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
