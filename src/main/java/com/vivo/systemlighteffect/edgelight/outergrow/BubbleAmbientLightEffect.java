/*
 * Draws an ambient light as a single rounded-rect node painted with an AlphaRampShader whose alpha
 * follows progress, clamped to 0..1. Animation 1001 runs without end and raises progress.
 * Animation 1002 runs for 500 ms and lowers it. Each step sets the shader alpha and advances the
 * shader. The nodes are drawn inside an offscreen layer, and setSize keeps the node and the shader
 * the same size as the effect.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.effect.shader.AlphaRampShader;
import ui.animation.core.AnimationParams;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

public class BubbleAmbientLightEffect extends ColorPlateBasedOuterGrowLightEffect {
    /**
     * Nothing here changes this from 0, so the layer bounds equal the effect bounds.
     */
    private float layerPadding = 0.0f;
    private AlphaRampShader gradientShader = null;
    private CanvasRender.RoundRectNode ambientRenderer = null;
    private float progress = 0.0f;

    public BubbleAmbientLightEffect(Context context) {
        super(context, 101, 1.0f, 100.0f);
        setupAmbientLight();
        initEffect();
        setGlowScale(1.4f);
        setGlowAlpha(40.0f);
        // Once the effect is ready, the layout is recomputed.
        setOnReadyListener(() -> onAnimationEnd());
        // The duration is Integer.MAX_VALUE, so this fade-in is bounded only by the clamp at 1.
        addAnimation(1001, new AnimationParams(0, Integer.MAX_VALUE, (fraction, elapsed) -> increaseProgress(fraction, elapsed)));
        addAnimation(1002, new AnimationParams(0, 500, (fraction, elapsed) -> decreaseProgress(fraction, elapsed)));
    }

    private void setupAmbientLight() {
        this.gradientShader = new AlphaRampShader(this.context);
        this.gradientShader.setAlpha(this.progress);
        this.gradientShader.setStops(1.0f, 0.84f, 0.53f, 0.9f, 0.3f, 0.0f);
        Paint paint = new Paint();
        paint.setShader(this.gradientShader);
        this.ambientRenderer = new CanvasRender.RoundRectNode(paint);
        addNode(this.ambientRenderer);
    }

    private void onAnimationEnd() {
        updateLayout();
    }

    private void decreaseProgress(float deltaTime, int blend) {
        // The lambda passes the callback's second argument here, and the step is that value over
        // 500. For example, 16 lowers progress by 0.032, and the result never drops below 0.
        this.progress = Math.max(0.0f, this.progress - (blend / 500.0f));
        this.gradientShader.setAlpha(this.progress);
        advanceShader();
    }

    private void increaseProgress(float speed, int blend) {
        // Same step as the fade-out but clamped at 1; with 16 per step, progress goes from 0 to 1
        // in about 32 steps.
        this.progress = Math.min(1.0f, this.progress + (blend / 500.0f));
        this.gradientShader.setAlpha(this.progress);
        advanceShader();
    }

    @Override
    protected void drawNodes(Canvas canvas) {
        // The offscreen layer lets the nodes blend only with one
        // another, and layerPadding widens its bounds.
        canvas.saveLayer(getLeft() - this.layerPadding, getTop() - this.layerPadding, getRight() + this.layerPadding, getBottom() + this.layerPadding, null, Canvas.ALL_SAVE_FLAG);
        super.drawNodes(canvas);
        canvas.restore();
    }

    @Override
    public void setSize(int width, int height, int posX, int posY) {
        super.setSize(width, height, posX, posY);
        // Both fields stay null until setupAmbientLight runs, so these guards skip any call that
        // comes earlier.
        if (this.ambientRenderer != null) {
            this.ambientRenderer.setSize(width, height);
        }
        if (this.gradientShader != null) {
            this.gradientShader.setSize(width, height);
        }
    }
}
