/*
 * Keyboard light effect built from up to three optional parts, chosen by the constructor flags: a
 * scan particle burst, a continuous input-box particle stream and a gradient node whose paint uses
 * DST_IN. setSize passes the inset-reduced size to the gradient node, its shader and the scan
 * emitter. It also picks gradient alphas and areas from gradientType, isExpandKeyboardView and the
 * stored alpha and color fields. Animation 4003 advances the scan emitter by progress and resets
 * it on end, and animation 4001 feeds the input-box emitter elapsed wall-clock time. draw wraps
 * the base drawing in a layer only when the gradient exists.
 */
package com.vivo.systemlighteffect.panellight;

import app.animation.spring2.SpringInterpolator;
import app.render.util.AppLogger;
import app.render.util.HdrUtils;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.effect.shader.FeatherShader;
import app.effect.shader.GradientShader;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.canvasrender.ParticleRenderer;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import ui.animation.core.AnimationParams;

/**
 * Surface light effect for keyboard.
 * Renders effects with gradient clipping.
 */
public class KeyboardSurfaceLightEffect extends BaseSurfaceLightEffect {

    private static final String TAG = "KeyboardSurfaceLightEffect";

    private GradientShader gradientShader2;
    /**
     * Field initializers run after the super constructor and before the constructor body, in
     * textual order, so gradientRatio below sees centerOffset already set. At density 3 these two
     * values are 150 px and 120 px.
     */
    private final float gradientRadius = dpToPx(50);
    private final float centerOffset = dpToPx(40);
    private float[] shaderColors;
    private Paint gradientPaint;

    private float viewWidth;
    private float viewHeight;
    private boolean isExpandKeyboardView = true;
    private int gradientType = 0;

    private float gradientRatio = centerOffset;
    private CanvasRender.RoundRectNode gradientRenderer;

    private ParticleRenderer scanEmitter;
    private ParticleRenderer inputBoxEmitter;
    private Paint inputBoxPaint;

    private long lastInputBoxTime = 0;
    private Paint scanPaint;

    private float gradientAlpha = 0;
    private float particleRed = 0f;
    private float particleGreen = 0f;
    private float particleBlue = 0f;

    public KeyboardSurfaceLightEffect(Context context, boolean isNeedSurfaceGradient, boolean isNeedScanParticle, boolean isNeedInputBoxParticle) {
        super(context, 205, 1.0F);
        new SpringInterpolator(0.0f, 1.0f, 0.3f, 1.0f, 1);
        new SpringInterpolator(0.0f, 1.0f, 1.0f, 1.0f, 1);

        AppLogger.logInfo(TAG, "[KeyboardSurfaceLightEffect]  isNeedSurfaceGradient=" + isNeedSurfaceGradient + ", isNeedScanParticle:" + isNeedScanParticle
                + ", isNeedInputBoxParticle:" + isNeedInputBoxParticle);
        initialize();
        setHdr(1.6f);
        if (isNeedScanParticle) {
            addScanParticleEmitter();
        }

        if (isNeedInputBoxParticle) {
            addInputBoxParticleEmitter();
        }

        // The gradient is set up after the emitters, so its node is added after theirs.
        if (isNeedSurfaceGradient) {
            initGradient(context);
        }
    }

    private void resizeScanEmitter(float width, float height) {
        if (scanEmitter != null) {
            scanEmitter.setRectSize(width, height);
            // The emitter is centered horizontally and shifted down by centerOffset. With the 300
            // px rect height from setSize and a 120 px offset, its center sits at y = 270.
            scanEmitter.setPosition(width / 2, height / 2 + centerOffset);
        }
    }

    private void stopScanEmitter() {
        if (scanEmitter != null) {
            scanEmitter.reset();
        }
    }

    private void setScanProgress(float progress) {
        if (scanEmitter != null) {
            // Progress maps to emitter time in ms over 3000, which matches the scan animation
            // length, so progress 0.5 updates the emitter to 1500.
            scanEmitter.update((long) (progress * 3000));
        }
    }

    private float dpToPx(float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    private void onDiffusionTick(float progress) {
        if (inputBoxEmitter != null) {
            long now = System.currentTimeMillis();
            // The first tick anchors lastInputBoxTime and passes 0. The anchor is not moved
            // afterwards, so each later tick passes the time since that first tick, for example 16
            // when it comes 16 ms later.
            if (lastInputBoxTime == 0) lastInputBoxTime = now;
            long dt = now - lastInputBoxTime;
            inputBoxEmitter.update(dt);
        }
    }

    private void initGradient(Context context) {
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL);
        // DST_IN keeps destination pixels only where the gradient has alpha, so the gradient fades
        // what else is drawn in the layer instead of adding a visible color.
        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        gradientShader2 = new GradientShader(context);
        gradientPaint.setShader(gradientShader2);
        gradientRenderer = new CanvasRender.RoundRectNode(gradientPaint);
        addNode(gradientRenderer);
    }

    @Override
    public void draw(Canvas canvas) {
        if (gradientRenderer != null) {
            // The layer matches the gradient node's size so the DST_IN mask acts only on this
            // effect's drawing and not on content already on the canvas. The restore below uses
            // the same null check, which keeps save and restore paired.
            canvas.saveLayer(0, 0, gradientRenderer.getWidth(), gradientRenderer.getHeight(), null);
        }

        super.draw(canvas);

        if (gradientRenderer != null) {
            canvas.restore();
        }
    }

    @Override
    public void setSize(int width, int height, int oldWidth, int oldHeight) {
        super.setSize(width, height, oldWidth, oldHeight);
        AppLogger.logInfo(TAG, "[onSizeChanged] w:" + width + ", h:" + height + ", oldw:" + oldWidth + ", oldh:" + oldHeight +
                ", Padding: [" + leftInset + ", " + topInset + ", " + rightInset + ", " + bottomInset + "]" + ", mGradientType:"
                + gradientType + ", mIsExpandKeyboardView:" + isExpandKeyboardView);
        viewWidth = width - leftInset - rightInset;
        viewHeight = height - topInset - bottomInset;

        if (gradientRenderer != null) {
            gradientRenderer.setSize(viewWidth, viewHeight);
            gradientRenderer.setRadii(0.0f, 0.0f);
        }

        if (gradientShader2 != null) {
            gradientShader2.setSize(viewWidth, viewHeight);

            // The default direction array is created once and then reused on every later resize.
            if (shaderColors == null) {
                shaderColors = new float[]{1.0f, 0.0f, 0.0f, 0.0f};
            }
            gradientShader2.setGradientDir(shaderColors);
            gradientShader2.setBlankWidth(gradientRatio);
            gradientShader2.setGradientWidth(gradientRadius);
            gradientShader2.setGradientType(gradientType);

            // In type 1, expanded views get three area alphas and other views get a single alpha.
            // Stored particle colors replace the defaults only when all three are positive in the
            // expanded case, or when red alone is positive in the other case.
            if (gradientType == 1) {
                if (isExpandKeyboardView) {
                    if (particleRed > 0 && particleGreen > 0 && particleBlue > 0) {
                        gradientShader2.setAreaAlphas(particleRed, particleGreen, particleBlue);
                    } else {
                        gradientShader2.setAreaAlphas(0.78f, 0.5f, 0.3f);
                    }
                    gradientShader2.setCollapsedAreas(viewHeight, gradientRatio, gradientRadius);
                } else {
                    if (this.particleRed > 0) {
                        gradientShader2.setAlpha(particleRed);
                    } else {
                        gradientShader2.setAlpha(0.78f);
                    }
                    gradientShader2.setExpandedAreas(gradientRatio, gradientRadius);
                }
            } else if (gradientType == 0) {
                // A positive gradientAlpha takes priority. Otherwise the alpha is 1.0 when
                // expanded and 0.65 when not, so the field defaults of 0 and true give 1.0.
                if (gradientAlpha > 0) {
                    gradientShader2.setAlpha(gradientAlpha);
                } else if (isExpandKeyboardView) {
                    gradientShader2.setAlpha(1.0f);
                } else {
                    gradientShader2.setAlpha(0.65f);
                }
                gradientShader2.setExpandedAreas(gradientRatio, gradientRadius);
            }
        }
        // The scan emitter gets the full inner width but a fixed height of 300.
        resizeScanEmitter(viewWidth, 300);
    }

    /**
     * Add input box particle emitter
     */
    protected void addInputBoxParticleEmitter() {
        AppLogger.logInfo(TAG, "addInputBoxParticleEmitter");
        FeatherShader featherShader = new FeatherShader(context);
        featherShader.setFeather(0.9f);

        inputBoxPaint = new Paint();
        inputBoxPaint.setBlendMode(BlendMode.OVERLAY);
        HdrUtils.setPaintHdrInfo(inputBoxPaint, true, 3.0f);
        inputBoxPaint.setShader(featherShader);
        inputBoxEmitter = new ParticleRenderer(inputBoxPaint);
        inputBoxEmitter.setShowShape(false);
        inputBoxEmitter.setDuration(2.0f);
        // A continuous stream with a duration of 2.0, an emit rate of 80 and at most 500
        // particles. It is driven by animation 4001, whose length is Integer.MAX_VALUE.
        inputBoxEmitter.setContinuous(true);
        inputBoxEmitter.setEmitRate(80);
        inputBoxEmitter.setMaxParticles(500);
        inputBoxEmitter.setGravity(40f);

        inputBoxEmitter.setEmitterType(ParticleRenderer.SHAPE_RECT);
        inputBoxEmitter.setMinSpeed(2f);
        inputBoxEmitter.setSpeedJitter(2f);

        inputBoxEmitter.setDrawMode(ParticleRenderer.MODE_LOCAL);
        inputBoxEmitter.setSizeRange(2f, 2f);
        inputBoxEmitter.setLinearInterp(true);
        inputBoxEmitter.setVelocityRange(0.5f, 1f);
        inputBoxEmitter.setScaleRange(0.5f, 1f);
        inputBoxEmitter.setAlphaRange(0.3f, 0.3f, 0.3f, 1.0f, 0.7f, 0.7f, 0.7f, 0.0f);
        inputBoxEmitter.setColorRange(0.3f, 0.3f, 0.3f, 0.0f, 0.7f, 0.7f, 0.7f, 0.0f);

        addNode(inputBoxEmitter);

        addAnimation(4001, inputBoxAnimator);
    }

    protected void addScanParticleEmitter() {
        AppLogger.logInfo(TAG, "addScanParticleEmitter");
        FeatherShader featherShader = new FeatherShader(context);
        featherShader.setFeather(1.0f);
        scanPaint = new Paint();
        scanPaint.setBlendMode(BlendMode.OVERLAY);
        HdrUtils.setPaintHdrInfo(scanPaint, true, 3.0f);
        scanPaint.setShader(featherShader);
        scanEmitter = new ParticleRenderer(scanPaint);
        scanEmitter.setShowShape(false);
        scanEmitter.setDuration(1.0f);
        // A non-continuous burst: the scan animation steps it through 3000 ms of emitter time, and
        // stopScanEmitter resets it when the animation ends.
        scanEmitter.setContinuous(false);
        scanEmitter.setEmitRate(120);
        scanEmitter.setMaxParticles(2000);
        scanEmitter.setGravity(80f);

        scanEmitter.setEmitterType(ParticleRenderer.SHAPE_RECT);
        scanEmitter.setMinSpeed(1f);
        scanEmitter.setSpeedJitter(0.5f);

        scanEmitter.setDrawMode(ParticleRenderer.MODE_LOCAL);
        scanEmitter.setSizeRange(2f, 2f);
        scanEmitter.setLinearInterp(true);
        scanEmitter.setVelocityRange(0.5f, 1f);
        scanEmitter.setScaleRange(0.5f, 1f);
        scanEmitter.setAlphaRange(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        scanEmitter.setColorRange(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);

        addNode(scanEmitter);

        addAnimation(4003, scanAnimator);
    }

    /**
     * Although written last, these initializers run with the other field initializers before the
     * constructor body, so the add*Emitter methods called from the constructor register non-null
     * animations.
     */
    private final AnimationParams inputBoxAnimator = new AnimationParams(0, Integer.MAX_VALUE, progress -> onDiffusionTick(progress));
    private final AnimationParams scanAnimator = new AnimationParams(350, 3000, progress -> setScanProgress(progress), () -> stopScanEmitter());
}
