/*
 * Builds the same hidden outline surface effect as the gradient blend-shape variant but draws
 * straight to the canvas, with no offscreen layer or blend mode.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import ui.animation.core.AnimationParams;

public class BlendShapeGradientParentEffect extends BaseSurfaceLightEffect {
    private AnimationParams.OnEndListener listener;

    public BlendShapeGradientParentEffect(Context context) {
        super(context);
        initialize();
        startAnimations();
        // The outline's end event reaches listener only when one is set.
        attachOutline(new AnimationParams.OnEndListener() {
            @Override
            public void onEnd() {
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        setHidden(true);
    }

    /**
     * Shows or hides the outline by setting alpha and blur together to 1 or 0, and does nothing
     * without an outlineNode.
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
