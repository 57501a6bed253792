/*
 * Draws a moving trail of light along the effect's edge, using one mesh layer shaded by an indent
 * shader. Once the base class signals ready, updateTrailLayer builds the mesh and sets the trail
 * length as a fraction of the measured path length. Four animations share one fade level and one
 * phase. 1001 and 1002 only fade in or out, while 2001 and 2002 also move the trail's position.
 * Drawing goes through an offscreen layer padded by edgeMargin.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import app.effect.shader.IndentShader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.canvasrender.StrokeMeshBuilder;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;
import ui.animation.core.AnimationParams;

public class TrailFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {

    /**
     * This is the trail length in the same units as the path's total length. updateTrailLayer
     * turns it into a fraction of that length.
     */
    private float trailSpan = 1200f;
    /**
     * This is overwritten with the measured length on ready, and the initial value is never read
     * before that.
     */
    private float trailExtent = 2000f;
    /**
     * This is the phase gained per second in the two flowing animations.
     */
    private float flowSpeed = 0.2f;
    /**
     * The same value sets the mesh width and the offscreen-layer padding in draw.
     */
    private float edgeMargin = 38f;
    private CanvasRender.MeshNode trailLayer = null;
    private IndentShader trailShader = null;
    private float fadeLevel = 0;
    private float phase = 0;
    private final float[] startColors = {1.0f, 1f, 1.0f, 1f};
    private final float[] midColors = {1.0f, 0.0f, 1.0f, 1f};
    private final float[] endColors = {1.0f, 1f, 1.0f, 1f};

    public TrailFlowOuterGrowEffect(Context context) {
        super(context, 301, 1.0f, 200f);

        initTrailShader();
        initEffect();
        setGlowRadius(2f);
        setOnReadyListener(() -> updateTrailLayer());

        // 1001 and 1002 only fade. The phase stays where it was, so the trail holds still while
        // its alpha changes.
        addAnimation(1001,
                new AnimationParams(0, Integer.MAX_VALUE,
                        (fraction, deltaTime) -> fadeIn(fraction, deltaTime)));

        addAnimation(1002,
                new AnimationParams(0, 500,
                        (fraction, deltaTime) -> fadeOut(fraction, deltaTime)));

        // 2001 and 2002 follow the same fade rules, and they also advance the phase at flowSpeed.
        addAnimation(2001,
                new AnimationParams(0, Integer.MAX_VALUE,
                        (fraction, deltaTime) -> fadeInAndFlow(fraction, deltaTime)));

        addAnimation(2002,
                new AnimationParams(0, 500,
                        (fraction, deltaTime) -> fadeOutAndFlow(fraction, deltaTime)));
    }

    private void initTrailShader() {
        trailShader = new IndentShader(context);
        trailShader.setAlpha(fadeLevel);
        trailShader.setPos(phase);
        trailShader.setVerIndentControlPoints(startColors);
        trailShader.setVerControlPoints(midColors);
        trailShader.setHorControlPoints(endColors);
        Paint paint = new Paint();
        paint.setShader(trailShader);

        trailLayer = new CanvasRender.MeshNode(paint);
        addNode(trailLayer);
    }

    private void updateTrailLayer() {
        StrokeMeshBuilder data = createPathData(1f, edgeMargin, true);
        // The length is taken even when the vertices are null, so the trail fraction is refreshed
        // while the old mesh stays.
        trailExtent = data.getTotalLength();
        if (data.getVertices() != null) {
            trailLayer.setVertices(data.getVertices());
            trailLayer.setTexCoords(data.getTexCoords());
            trailLayer.setIndices(data.getIndices());
        }
        updateLayout();
        // trail length relative to the total path length
        if (trailExtent > 0) {
            // With a total length of 2000, 1200 / 2000 gives 0.6. A length of zero or less is
            // skipped, which leaves the previous value and avoids dividing by zero.
            trailShader.setLength(trailSpan / trailExtent);
        }
    }

    private void fadeOut(float fraction, int deltaTime) {
        // The level falls by deltaTime/500 and is clamped at 0, so the 500 ms duration of 1002 and
        // 2002 takes it from 1 to 0.
        fadeLevel = Math.max(0, fadeLevel - (deltaTime / 500f));
        trailShader.setAlpha(fadeLevel);
        advanceShader();
    }

    private void fadeInAndFlow(float fraction, int deltaTime) {
        fadeLevel = Math.min(1, fadeLevel + (deltaTime / 500f));
        trailShader.setAlpha(fadeLevel);
        // A 16 ms frame moves the phase by 16/1000 × 0.2 = 0.0032, which is one whole unit every 5
        // seconds.
        phase += deltaTime / 1000f * flowSpeed;
        trailShader.setPos(phase);
        advanceShader();
    }

    private void fadeOutAndFlow(float fraction, int deltaTime) {
        fadeLevel = Math.max(0, fadeLevel - (deltaTime / 500f));
        trailShader.setAlpha(fadeLevel);
        phase += deltaTime / 1000f * flowSpeed;
        trailShader.setPos(phase);
        advanceShader();
    }

    private void fadeIn(float fraction, int deltaTime) {
        // This is the same rise as fadeInAndFlow, except that the phase is left unchanged.
        fadeLevel = Math.min(1, fadeLevel + (deltaTime / 500f));
        trailShader.setAlpha(fadeLevel);
        advanceShader();
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer reaches edgeMargin past the bounds on each side, matching the mesh width.
        // Everything drawn by super.draw is composited at restore.
        canvas.saveLayer(getLeft() - edgeMargin,
                getTop() - edgeMargin,
                getRight() + edgeMargin,
                getBottom() + edgeMargin,
                null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
