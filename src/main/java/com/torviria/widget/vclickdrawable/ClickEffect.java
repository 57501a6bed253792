package com.torviria.widget.vclickdrawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class ClickEffect {
    /**
     * Invalidated through the owning drawable whenever the effect's opacity changes.
     */
    protected ListSelectorDrawable owner;
    protected boolean ended;
    /**
     * Set when the press starts; OpacityClickEffect measures the minimum press display time from
     * it.
     */
    protected long startTime;

    protected abstract void onStop();

    public ClickEffect(ListSelectorDrawable owner) {
        this.owner = owner;
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract void drawShape(Canvas canvas, Paint paint, int radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight);

    //结束
    public abstract void finish();

    public boolean isEnded() {
        return this.ended;
    }

    protected final void invalidateOwner() {
        this.owner.invalidateInternal(false);
    }

    /**
     * Same as stop(), but not final, so subclasses may change it.
     */
    public void cancel2() {
        this.onStop();
    }

    /**
     * Prepares the effect's animators before it starts. The effects here build their animators
     * when they start, so the base does nothing.
     */
    public void configureAnimators() {
    }

    /**
     * Called when the owner drawable's bounds change. The effects here read the bounds on every
     * draw, so the base does nothing.
     */
    public void onBoundsChanged() {
    }

    public final void stop() {
        this.onStop();
    }
}
