/*
 * Draws an inner glow stroke clipped to a rounded rectangle inset from the window. When the
 * renderer reports a size, both the stroke geometry and the clip path are recomputed from the
 * inherited insets and corner radius. Before each draw the canvas is clipped to that path. A
 * default animation running from 0 to 50000 invalidates the gradient helper and pushes it to each
 * edge effect.
 */
package com.vivo.systemlighteffect.edgelight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import app.ambient.vibrancy.AmbientColorPoints;
import app.effect.callback.Invalidatable;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;
import com.vivo.systemlighteffect.edgelight.core.EdgeLightEffectBase;
import com.vivo.systemlighteffect.edgelight.core.StrokeGlowEffect;
import com.vivo.systemlighteffect.edgelight.paint.EdgeLightPaintAdapter;

import java.util.ArrayList;

import ui.animation.core.AnimationParams;

public class CardInnerGrowEffect extends BaseInnerLightEffect {
    private final Path clipPath;
    private StrokeGlowEffect innerGrowLayer;

    public CardInnerGrowEffect(Context context) {
        super(context);
        clipPath = new Path();
        // innerGrowLayer is only assigned in populateEdges, so that must already have run or these
        // calls throw a NullPointerException.
        innerGrowLayer.renderer.setSizeListener(this::updateWindowBounds);
        innerGrowLayer.renderer.setPreDrawListener(canvas -> dispatchReadyOnDraw(canvas));
        addDefaultAnimation(new AnimationParams(0, 50000, f -> updateLayers(f)));
    }

    @Override
    protected Invalidatable createGradientHelper() {
        return new AmbientColorPoints();
    }

    @Override
    protected void populateEdges(ArrayList<EdgeLightEffectBase> edges) {
        innerGrowLayer = new StrokeGlowEffect(new EdgeLightPaintAdapter(context));
        edges.add(innerGrowLayer);
    }

    private void dispatchReadyOnDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
    }

    /**
     * With width 1080 and left and right insets of 20, the stroke is 1040 wide and the clip
     * rectangle spans 20 to 1060.
     */
    private void updateWindowBounds(int width, int height, int radius, int offset) {
        innerGrowLayer.setGeometry(leftInset, topInset,
                width - leftInset - rightInset, height - topInset - bottomInset, cornerRadius);
        clipPath.reset();
        clipPath.addRoundRect(leftInset, topInset,
                width - rightInset, height - bottomInset, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    private void updateLayers(float t) {
        // Invalidation comes before the loop so that every edge gets the same refreshed gradient
        // helper.
        gradientHelper.invalidate();
        for (int i = 0; i < edgeEffects.size(); i++) {
            edgeEffects.get(i).applyParams(gradientHelper);
        }
    }
}
