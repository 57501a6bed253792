/*
 * Decides whether a given drawable counts as a click highlight drawable.
 */
package com.torviria.widget.recyclerview;

import android.graphics.drawable.Drawable;

public interface ClickDrawableChecker {
    boolean isClickDrawable(Drawable drawable);
}
