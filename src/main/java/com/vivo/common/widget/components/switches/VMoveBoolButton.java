/*
 * Keeps this package path usable by subclassing the same-named switch view in another package and
 * forwarding both constructors to it.
 */
package com.vivo.common.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;

/**
 * @deprecated Use {@link com.torviria.widget.components.switches.VMoveBoolButton} instead.
 */
@Deprecated
public class VMoveBoolButton extends com.torviria.widget.components.switches.VMoveBoolButton {
    /**
     * Forwards defStyleAttr 0, so no theme attribute supplies default styling.
     */
    public VMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
