/*
 * A drawable counts as a click highlight only when it is a ListSelectorDrawable and its
 * highlightBackground reports true; every other drawable gives false.
 */
package com.torviria.widget.recyclerview;

import android.graphics.drawable.Drawable;

import com.torviria.widget.vclickdrawable.ListSelectorDrawable;

public class ClickableDrawableChecker implements ClickDrawableChecker {
    public ClickableDrawableChecker() {
    }

    @Override
    public boolean isClickDrawable(Drawable d) {
        if (d instanceof ListSelectorDrawable) {
            // Any Throwable from the query is caught, so a failing drawable gives false and the
            // caller sees no exception.
            try {
                return ((ListSelectorDrawable) d).highlightBackground();
            } catch (Throwable th) {
                return false;
            }
        }
        return false;
    }
}
