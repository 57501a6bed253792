/*
 * Draws a surface light effect into an offscreen layer that is composited underneath existing
 * canvas content. The constructor builds and animates the effect, attaches an outline whose end
 * event is passed on, and starts it hidden.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import ui.animation.core.AnimationParams;

public class BlendShapeGradientEffect extends BaseSurfaceLightEffect {
    private AnimationParams.OnEndListener listener;
    private final Paint paint = new Paint();

    @Override
    public void draw(Canvas canvas) {
        // The layer is composited with the paint's DST_OVER mode, so everything super draws lands
        // behind pixels already on the canvas.
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
        super.draw(canvas);
        canvas.restore();
    }

    public BlendShapeGradientEffect(Context context) {
        super(context);
        initialize();
        startAnimations();
        // Passes the outline's end event to listener only when one is set.
        attachOutline(new AnimationParams.OnEndListener() {
            @Override
            public void onEnd() {
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        // Starts hidden, so the outline has zero alpha and blur until setHidden(false) is called.
        setHidden(true);
        paint.setBlendMode(BlendMode.DST_OVER);
    }

    /**
     * Alpha and blur are both set to 1 when shown and 0 when hidden, and nothing happens while
     * outlineNode is null.
     */
    public void setHidden(boolean hidden) {
        if (!hidden && outlineNode != null) {
            outlineNode.setAlpha(1.0f);
            outlineNode.setBlurRadius(1.0f);
            return;
        }
        if (hidden && outlineNode != null) {
            outlineNode.setAlpha(0.0f);
            outlineNode.setBlurRadius(0.0f);
        }
    }
}
