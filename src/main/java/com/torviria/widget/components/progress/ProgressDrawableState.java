/*
 * Caches the drawable, its two applied stroke colors and an optional AnimatedVectorCompat, so
 * ProgressHelper.applyAnimationColors can return the same state when asked for the same colors
 * again.
 */
package com.torviria.widget.components.progress;

import android.graphics.drawable.Drawable;

class ProgressDrawableState {
    private Drawable drawable;
    /**
     * Together with color2, records the colors last applied, which serves as the cache key for
     * skipping work.
     */
    private int color1;
    private int color2;
    private AnimatedVectorCompat animatable;

    protected AnimatedVectorCompat getAnimatable() {
        return animatable;
    }

    protected Drawable getDrawable() {
        return drawable;
    }

    protected int getColor1() {
        return color1;
    }

    protected int getColor2() {
        return color2;
    }

    /**
     * A null argument is ignored, so the previous drawable stays in place.
     */
    protected void setDrawable(Drawable drawable) {
        if (drawable != null) {
            this.drawable = drawable;
        }
    }

    protected void setAnimatable(AnimatedVectorCompat drawable) {
        this.animatable = drawable;
    }

    protected void setColor1(int color1) {
        this.color1 = color1;
    }

    protected void setColor2(int color2) {
        this.color2 = color2;
    }
}
