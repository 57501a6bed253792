/*
 * Picks a click checker for a drawable. A ListSelectorDrawable gets the ClickableDrawableChecker,
 * and any other drawable gets an instance of this class, whose check always answers false. Each
 * checker is created on its first request, kept in a static field and reused on later calls.
 */
package com.torviria.widget.recyclerview;

import android.graphics.drawable.Drawable;

import com.torviria.widget.vclickdrawable.ListSelectorDrawable;

public class DrawableCheckerFactory implements ClickDrawableChecker {
    private static ClickDrawableChecker clickableChecker;
    private static ClickDrawableChecker defaultChecker;

    /**
     * This is the default checker, and under it no drawable counts as clickable.
     */
    @Override
    public boolean isClickDrawable(Drawable drawable) {
        return false;
    }

    public static ClickDrawableChecker forDrawable(Drawable drawable) {
        try {
            if (drawable instanceof ListSelectorDrawable) {
                return getClickableChecker();
            }
            return getDefaultChecker();
        } catch (Throwable th) {
            return getDefaultChecker();
        }
    }

    public static ClickDrawableChecker getDefaultChecker() {
        // Copied into a local so the field is read once before the null test.
        ClickDrawableChecker clickDrawableChecker = defaultChecker;
        if (clickDrawableChecker != null) {
            return clickDrawableChecker;
        }
        ClickDrawableChecker clickDrawableChecker2 = new DrawableCheckerFactory();
        defaultChecker = clickDrawableChecker2;
        return clickDrawableChecker2;
    }

    public static ClickDrawableChecker getClickableChecker() {
        ClickDrawableChecker clickDrawableChecker = clickableChecker;
        if (clickDrawableChecker != null) {
            return clickDrawableChecker;
        }
        ClickDrawableChecker clickDrawableChecker2 = new ClickableDrawableChecker();
        clickableChecker = clickDrawableChecker2;
        return clickDrawableChecker2;
    }
}
