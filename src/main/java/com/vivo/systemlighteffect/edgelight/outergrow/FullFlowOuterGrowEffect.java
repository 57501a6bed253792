/*
 * Draws an outer glow as three blurred stroke rings along the effect's rounded outline, clipped so
 * that nothing shows inside the smooth shape. Fade-in 1001 runs for 350 ms with an eased curve,
 * and fade-out 1002 runs for 1000 ms and then stops the effect. Both scale each ring's peak alpha
 * by progress. Animations 2000 and 1003 run without end and only advance the shader. When the
 * effect is ready, prepareLayers builds both paths and hands the outline to the rings.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import ui.animation.core.AnimationParams;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

public class FullFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {
    /**
     * These are peak alphas on the 0..255 scale, multiplied by progress. At progress 0.5 they give
     * 91, 76 and 53 after truncation.
     */
    private float innerAlpha = 183.0f;
    private float middleAlpha = 153.0f;
    private float outerAlpha = 107.0f;
    private CanvasRender.PathNode innerGlow = null;
    private CanvasRender.PathNode middleGlow = null;
    private CanvasRender.PathNode outerGlow2 = null;
    private final Path clipPath = new Path();
    private final Path outlinePath = new Path();
    private float progress = 0.0f;

    public FullFlowOuterGrowEffect(Context context) {
        super(context, 301, 1.0f, 200.0f);
        // Stroke widths come out as 6, 26 and 44. The second argument is used as the blur radius:
        // 9, 18 and 45.
        this.innerGlow = createGlowRenderer(3.0f, 9.0f);
        this.middleGlow = createGlowRenderer(13.0f, 18.0f);
        this.outerGlow2 = createGlowRenderer(22.0f, 45.0f);
        initEffect();
        setGlowRadius(2.0f);
        setOnReadyListener(() -> prepareLayers());
        addAnimation(1001, new AnimationParams(0, 350, new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f), (fraction, elapsed) -> increaseProgress(fraction, elapsed)));
        addAnimation(1002, new AnimationParams(0, 1000, (fraction, elapsed) -> decreaseProgress(fraction, elapsed), () -> onFadeEnd()));
        addAnimation(2000, new AnimationParams(0, Integer.MAX_VALUE, (fraction, elapsed) -> refreshFrame(fraction, elapsed)));
        initAnimators();
    }

    private void initAnimators() {
        addAnimation(1003, new AnimationParams(0, Integer.MAX_VALUE, (fraction, elapsed) -> updateIdleFrame(fraction, elapsed)));
        initColorPlate(() -> onIdle());
    }

    private CanvasRender.PathNode createGlowRenderer(float inset, float strokeWidth) {
        Paint glowPaint = new Paint();
        // The stroke is centered on the path, so twice the inset reaches the inset on each side;
        // with the inside clipped, only the outer half shows.
        glowPaint.setStrokeWidth(inset * 2.0f);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setColor(Color.argb(1.0f, 0.0f, 0.0f, 0.0f));
        // The paint starts fully transparent, so the rings stay invisible until applyAlpha raises
        // them.
        glowPaint.setAlpha(0);
        glowPaint.setMaskFilter(new BlurMaskFilter(strokeWidth, BlurMaskFilter.Blur.NORMAL));
        CanvasRender.PathNode glowRenderer = new CanvasRender.PathNode(glowPaint);
        // The clip is applied before every draw of each ring, so it tracks whatever clipPath holds
        // at that moment.
        glowRenderer.setPreDrawListener(canvas -> clipOutside(canvas));
        addNode(glowRenderer);
        return glowRenderer;
    }

    private void updateIdleFrame(float speed, int deltaTime) {
        advanceShader();
    }

    private void clipOutside(Canvas canvas) {
        // Removes the interior of clipPath from the drawable area, so the glow appears only
        // outside the shape.
        canvas.clipOutPath(this.clipPath);
    }

    private void prepareLayers() {
        buildSmoothPath(this.clipPath, 1.0f);
        buildRoundRectPath(this.outlinePath, 1.0f);
        // All three rings share one Path object, so rebuilding outlinePath changes all three.
        this.innerGlow.setPath(this.outlinePath);
        this.middleGlow.setPath(this.outlinePath);
        this.outerGlow2.setPath(this.outlinePath);
        updateLayout();
    }

    private void decreaseProgress(float deltaTime, int blend) {
        // The step is the second callback argument over 1000, matching the 1000 ms duration, and
        // progress never drops below 0.
        this.progress = Math.max(0.0f, this.progress - (blend / 1000.0f));
        applyAlpha(this.progress);
        advanceShader();
    }

    private void applyAlpha(float alpha) {
        // The int cast truncates, so a progress near 0 can already give alpha 0.
        this.innerGlow.getPaint().setAlpha((int) (this.innerAlpha * alpha));
        this.middleGlow.getPaint().setAlpha((int) (this.middleAlpha * alpha));
        this.outerGlow2.getPaint().setAlpha((int) (this.outerAlpha * alpha));
    }

    private void refreshFrame(float speed, int deltaTime) {
        advanceShader();
    }

    private void onFadeEnd() {
        // Runs when the fade-out animation ends.
        stop();
    }

    private void increaseProgress(float deltaTime, int blend) {
        // The step is over 350, matching the fade-in duration, and progress never exceeds 1.
        this.progress = Math.min(1.0f, this.progress + (blend / 350.0f));
        applyAlpha(this.progress);
        advanceShader();
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer reaches 300 px past the bounds on every side, so the blurred rings outside the
        // bounds are not cut off, and the rings blend only with each other before compositing.
        canvas.saveLayer(getLeft() - 300.0f, getTop() - 300.0f, getRight() + 300.0f, getBottom() + 300.0f, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * Passed to initColorPlate as its callback; it does nothing.
     */
    private void onIdle() {
    }
}
