/*
 * Draws the same three-ring outer glow as the plain full-flow effect, blurred, clipped outside the
 * smooth shape, and faded in over 350 ms and out over 1000 ms. The difference is that each ring
 * also gets a horizontal gradient from faint to opaque white across the effect width. The outer
 * ring is wider (inset 26), and the offscreen layer is padded by 100 px. prepareLayers, run when
 * the effect is ready, builds the paths and the gradients, so it needs width to be valid by then.
 * Animations 2000 and 1003 only advance the shader.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import ui.animation.core.AnimationParams;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

public class FullFlowOuterGrowGradientEffect extends ColorPlateBasedOuterGrowLightEffect {
    /**
     * Peak alphas on the 0..255 scale; applyAlpha multiplies them by progress, so 0.5 gives 91, 76
     * and 53.
     */
    private float innerAlpha = 183.0f;
    private float middleAlpha = 153.0f;
    private float outerAlpha = 107.0f;
    private CanvasRender.PathNode innerGlow = null;
    private CanvasRender.PathNode middleGlow = null;
    private CanvasRender.PathNode outerGlow3 = null;
    private final Path clipPath = new Path();
    private final Path outlinePath = new Path();
    private float progress = 0.0f;
    /**
     * Goes from white at 20% alpha to opaque white, since -1 as an ARGB int is 0xFFFFFFFF.
     */
    private static final int[] gradientColors = {Color.argb(0.2f, 1.0f, 1.0f, 1.0f), -1};
    /**
     * One stop at each end, so the alpha ramps linearly across the full width.
     */
    private static final float[] gradientStops = {0.0f, 1.0f};

    public FullFlowOuterGrowGradientEffect(Context context) {
        super(context, 301, 1.0f, 200.0f);
        this.innerGlow = createGlowRenderer(3.0f, 9.0f);
        this.middleGlow = createGlowRenderer(13.0f, 18.0f);
        // Gives a stroke width of 52 against 44 in the non-gradient variant; the blur radius is
        // still 45.
        this.outerGlow3 = createGlowRenderer(26.0f, 45.0f);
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

    private
    CanvasRender.PathNode createGlowRenderer(float inset, float strokeWidth) {
        Paint glowPaint = new Paint();
        // The stroke is centered on the path, and only its outer half survives the clip.
        glowPaint.setStrokeWidth(inset * 2.0f);
        glowPaint.setStyle(Paint.Style.STROKE);
        // Once prepareLayers sets a shader, the shader supplies the color, but the paint alpha
        // still scales it, so applyAlpha keeps controlling the fade.
        glowPaint.setColor(Color.argb(1.0f, 0.0f, 0.0f, 0.0f));
        glowPaint.setAlpha(0);
        glowPaint.setMaskFilter(new BlurMaskFilter(strokeWidth, BlurMaskFilter.Blur.NORMAL));
        CanvasRender.PathNode glowRenderer = new CanvasRender.PathNode(glowPaint);
        // Clips away the shape's interior before each ring draws.
        glowRenderer.setPreDrawListener(canvas -> clipOutside(canvas));
        addNode(glowRenderer);
        return glowRenderer;
    }

    private void updateIdleFrame(float speed, int deltaTime) {
        advanceShader();
    }

    private void clipOutside(Canvas canvas) {
        canvas.clipOutPath(this.clipPath);
    }

    private void prepareLayers() {
        buildSmoothPath(this.clipPath, 1.0f);
        // Both paths use scale 1, so the clip edge and the ring outline line up.
        buildRoundRectPath(this.outlinePath, 1.0f);
        this.innerGlow.setPath(this.outlinePath);
        this.middleGlow.setPath(this.outlinePath);
        this.outerGlow3.setPath(this.outlinePath);
        // The arrays are shared by all three gradients; each ring gets its own LinearGradient
        // object.
        int[] selectedColors = gradientColors;
        float[] selectedPositions = gradientStops;
        // The gradient runs along y=0 from x=0 to width, and CLAMP holds the end colors beyond it.
        // For example, with width 1000, x=500 has alpha about 0.6, and x=1200 stays opaque white.
        this.innerGlow.getPaint().setShader(new LinearGradient(0.0f, 0.0f, this.width, 0.0f, selectedColors, selectedPositions, Shader.TileMode.CLAMP));
        this.middleGlow.getPaint().setShader(new LinearGradient(0.0f, 0.0f, this.width, 0.0f, selectedColors, selectedPositions, Shader.TileMode.CLAMP));
        this.outerGlow3.getPaint().setShader(new LinearGradient(0.0f, 0.0f, this.width, 0.0f, selectedColors, selectedPositions, Shader.TileMode.CLAMP));
        // Relayout runs after the paths and shaders are in place.
        updateLayout();
    }

    private void decreaseProgress(float deltaTime, int blend) {
        // The step is the second callback argument over 1000, clamped at 0.
        this.progress = Math.max(0.0f, this.progress - (blend / 1000.0f));
        applyAlpha(this.progress);
        advanceShader();
    }

    private void applyAlpha(float alpha) {
        this.innerGlow.getPaint().setAlpha((int) (this.innerAlpha * alpha));
        this.middleGlow.getPaint().setAlpha((int) (this.middleAlpha * alpha));
        this.outerGlow3.getPaint().setAlpha((int) (this.outerAlpha * alpha));
    }

    private void refreshFrame(float speed, int deltaTime) {
        advanceShader();
    }

    private void onFadeEnd() {
        // Stops the effect once the 1000 ms fade-out finishes.
        stop();
    }

    private void increaseProgress(float deltaTime, int blend) {
        // The step is over 350, clamped at 1.
        this.progress = Math.min(1.0f, this.progress + (blend / 350.0f));
        applyAlpha(this.progress);
        advanceShader();
    }

    @Override
    public void draw(Canvas canvas) {
        // The 100 px padding keeps the blurred rings outside the bounds, and the layer isolates
        // their blending.
        canvas.saveLayer(getLeft() - 100.0f, getTop() - 100.0f, getRight() + 100.0f, getBottom() + 100.0f, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    private void onIdle() {
    }
}
