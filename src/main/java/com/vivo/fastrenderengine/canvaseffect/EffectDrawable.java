/*
 * Adapts a BaseCanvasEffect to a Drawable so a view can host it as a background or foreground
 * layer. Drawing and bounds changes are forwarded to the effect, and alpha and colour filters are
 * ignored.
 */
package com.vivo.fastrenderengine.canvaseffect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class EffectDrawable extends Drawable {
    private BaseCanvasEffect effect;
    private int lastWidth;
    private int lastHeight;

    public void setEffect(BaseCanvasEffect effect) {
        this.effect = effect;
    }

    @Override
    public void draw(Canvas canvas) {

        if (effect == null) {
            return;
        }
        // This reduces to: skip only when the effect reports available and the canvas is software.
        // For example, an available effect draws on a hardware canvas, and an unavailable one
        // draws on any canvas.
        if ((effect.isAvailable() && canvas.isHardwareAccelerated()) || !effect.isAvailable()) {
            effect.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (effect != null) {
            // The previous bounds are passed as the old size, so the first change reports 0x0 as
            // old; for example, bounds of 200x100 give setSize(200, 100, 0, 0).
            effect.setSize(bounds.width(), bounds.height(), lastWidth, lastHeight);
            lastWidth = bounds.width();
            lastHeight = bounds.height();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // not supported
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // not supported
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
