package com.torviria.widget.components.switches;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * A {@link VMoveBoolButton} that can show a loading state while the change it stands for is being
 * made: while loading it ignores clicks and is drawn dimmed.
 */
public class VLoadingMoveBoolButton extends VMoveBoolButton {
    private boolean loading;

    public VLoadingMoveBoolButton(Context context) {
        this(context, null);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    @Override
    public boolean performClick() {
        if (loading) {
            // A click while loading neither toggles the switch nor notifies the listener, and
            // returning false reports it as unhandled.
            return false;
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loading) {
            // The switch is drawn into an offscreen layer with alpha 128 of 255, about half, and
            // then composited.
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 128);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
