/*
 * Draws two scanning light effects, each made of a particle scanner, a blurred ring and a blurred
 * core glow around its own center. Both constructors call initPaints, which builds the paints, the
 * two particle renderers through setupScanners, and three animators. The rotation animator
 * advances both renderers, rotates the shaders when both exist, and invalidates on every frame.
 * The fade animators write one alpha to all five paints and store it in alphaProgress, which
 * onDraw also uses as the scale around each center. When the fade-out ends, rotation is cancelled
 * and the listener is told the scan has finished.
 */
package com.vivo.systemlighteffect.smear;

import app.render.util.HdrUtils;
import app.effect.shader.FeatherShader;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

public class DoubleLongPressScanView extends View {

    private Vector2F primaryCenter;

    private Vector2F secondaryCenter;

    private android.graphics.Paint coreGlowPaint;

    private android.graphics.Paint haloPaint;

    private android.graphics.Paint ringPaint;

    private android.graphics.Paint primaryShaderPaint;

    private android.graphics.Paint secondaryShaderPaint;


    private android.graphics.Shader primaryShader;

    private android.graphics.Shader secondaryShader;

    private android.graphics.Matrix rotationMatrix;

    private android.animation.ValueAnimator rotateAnimator;

    private android.animation.ValueAnimator fadeInAnimator;

    private android.animation.ValueAnimator fadeOutAnimator;

    private com.vivo.fastrenderengine.canvasrender.ParticleRenderer primaryScanner;

    private com.vivo.fastrenderengine.canvasrender.ParticleRenderer secondaryScanner;

    private android.graphics.Path primaryCorePath;

    private android.graphics.Path secondaryCorePath;

    private android.graphics.Path primaryRingPath;

    private android.graphics.Path secondaryRingPath;

    /**
     * Fade value between 0 and 1, written only by the fade animators; because onDraw scales by it,
     * the default 0 collapses both effects to their centers until a fade-in raises it.
     */
    private float alphaProgress;

    private AnimationStateListener animationStateListener;

    public interface AnimationStateListener {
        void onScanFinished();
    }

    /**
     * Only one listener is held, so a new call replaces the previous one; passing null stops the
     * finish callback.
     */
    public void setOnAnimationStateListener(AnimationStateListener listener) {
        this.animationStateListener = listener;
    }

    public DoubleLongPressScanView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);

        initPaints(context);
    }

    public DoubleLongPressScanView(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints(context);
    }

    /**
     * Rounds half up by adding 0.5 before the int cast truncates, e.g. 10dp at density 2.75 gives
     * 27.5 + 0.5 = 28.0, so 28px.
     */
    private int dpToPx(float dp) {
        float v = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * v + 0.5f);
    }

    /**
     * setupScanners must run before the fade listeners are attached, since those listeners set the
     * alpha of primaryShaderPaint and secondaryShaderPaint, which only setupScanners creates.
     */
    private void initPaints(Context context) {
        HdrUtils.checkHdrSupport(context);

        coreGlowPaint = new android.graphics.Paint();
        coreGlowPaint.setColor(android.graphics.Color.WHITE);
        coreGlowPaint.setStyle(android.graphics.Paint.Style.FILL);
        coreGlowPaint.setAntiAlias(true);
        // Every paint starts fully transparent, so nothing is visible until a fade-in raises the
        // alpha.
        coreGlowPaint.setAlpha(0);
        coreGlowPaint.setMaskFilter(new BlurMaskFilter(dpToPx(SmearDefaults.maxStrokeWidth), BlurMaskFilter.Blur.NORMAL));
        HdrUtils.setPaintHdrInfo(coreGlowPaint, true, SmearDefaults.innerRadius);

        dpToPx(SmearDefaults.glowRadius);

        haloPaint = new android.graphics.Paint();
        haloPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        haloPaint.setAntiAlias(true);
        haloPaint.setAlpha(0);
        haloPaint.setMaskFilter(new BlurMaskFilter(dpToPx(SmearDefaults.blurRadius), BlurMaskFilter.Blur.NORMAL));
        HdrUtils.setPaintHdrInfo(haloPaint, true, SmearDefaults.minStrokeWidth);

        ringPaint = new android.graphics.Paint();
        ringPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setAlpha(0);
        ringPaint.setMaskFilter(new BlurMaskFilter(dpToPx(SmearDefaults.blurRadius), BlurMaskFilter.Blur.NORMAL));
        HdrUtils.setPaintHdrInfo(ringPaint, true, SmearDefaults.minStrokeWidth);

        rotationMatrix = new android.graphics.Matrix();

        setupScanners();

        // One pass goes from 0 to 1 over 200000 ms, then runs back down because of REVERSE, and
        // repeats with no limit; it stops only when cancelled, which happens when the fade-out
        // ends or the view is detached.
        rotateAnimator = android.animation.ValueAnimator.ofFloat(0f, 1f);

        rotateAnimator.setDuration(200000);

        rotateAnimator.setRepeatMode(android.animation.ValueAnimator.REVERSE);

        rotateAnimator.setRepeatCount(android.animation.ValueAnimator.INFINITE);

        rotateAnimator.setInterpolator(new LinearInterpolator());

        // Advances both particle scanners and rotates the shaders around their centers
        rotateAnimator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            // Progress times 200000 gives the time in milliseconds within the current pass, so on
            // reversed passes the value handed to update counts down.
            primaryScanner.update((long) (200000.0f * progress));

            secondaryScanner.update((long) (200000.0f * progress));

            // While either shader is null, the rotation is skipped, but the scanners still advance
            // and the view still invalidates.
            if (primaryShader != null && secondaryShader != null) {
                // Gives 40 full turns per pass, e.g. progress 0.5 gives 0.5 × 40 × 360 = 7200
                // degrees; the int cast drops fractions, so progress 0.001 gives 14 rather than
                // 14.4.
                int degrees = (int) (progress * 40.0f * 360.0f);

                // setRotate replaces the matrix contents each time, so the secondary rotation
                // starts fresh instead of stacking on the primary one.
                rotationMatrix.setRotate(degrees, primaryCenter.x, primaryCenter.y);

                primaryShader.setLocalMatrix(rotationMatrix);

                rotationMatrix.setRotate(degrees, secondaryCenter.x, secondaryCenter.y);

                secondaryShader.setLocalMatrix(rotationMatrix);
            }

            invalidate();
        });

        fadeInAnimator = android.animation.ValueAnimator.ofFloat(0f, 1f);

        fadeInAnimator.setDuration(333);

        // Cubic Bezier with control points (0.25, 0.45) and (0.3, 1.0): the value rises quickly at
        // first and eases slowly into its final value.
        PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);

        fadeInAnimator.setInterpolator(interpolator);

        fadeInAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();

            // Maps 0 to 1 onto 0 to 255 by truncation, e.g. 0.5 gives 127.
            int alphaValue = (int) (alpha * 255.0f);

            coreGlowPaint.setAlpha(alphaValue);

            haloPaint.setAlpha(alphaValue);

            ringPaint.setAlpha(alphaValue);

            primaryShaderPaint.setAlpha(alphaValue);

            secondaryShaderPaint.setAlpha(alphaValue);

            alphaProgress = alpha;
        });

        // Uses the same curve as the fade-in but from 1 down to 0, so at the end alphaProgress is
        // 0 and onDraw scales both effects down to nothing.
        fadeOutAnimator = android.animation.ValueAnimator.ofFloat(1f, 0f);

        fadeOutAnimator.setDuration(333);

        fadeOutAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));

        fadeOutAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();

            int alphaValue = (int) (alpha * 255.0f);

            coreGlowPaint.setAlpha(alphaValue);

            haloPaint.setAlpha(alphaValue);

            ringPaint.setAlpha(alphaValue);

            primaryShaderPaint.setAlpha(alphaValue);

            secondaryShaderPaint.setAlpha(alphaValue);

            alphaProgress = alpha;
        });

        // An Android ValueAnimator also calls onAnimationEnd when it is cancelled, so cancelling
        // the fade-out still stops the rotation and reports the scan as finished.
        fadeOutAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                rotateAnimator.cancel();

                if (animationStateListener != null) {
                    animationStateListener.onScanFinished();
                }
            }
        });
    }

    /**
     * Builds two particle renderers with the same settings: continuous emission at
     * SmearDefaults.pointCount, at most 1000 particles, an arc emitter over the full 0 to 360
     * degrees, and identical speed, size, alpha and color ranges.
     */
    private void setupScanners() {
        // Feather shader with feather set to 0.8; the paint it is attached to starts transparent,
        // so particles stay hidden until the fade-in.
        FeatherShader feather1 = new FeatherShader(mContext);

        feather1.setFeather(0.8f);

        HdrUtils.setShaderHdrInfo(feather1, true, SmearDefaults.dotRadius);

        primaryShaderPaint = new android.graphics.Paint();

        primaryShaderPaint.setAlpha(0);

        HdrUtils.setPaintHdrInfo(primaryShaderPaint, true, 5.0f);

        primaryShaderPaint.setShader(feather1);

        primaryScanner = new com.vivo.fastrenderengine.canvasrender.ParticleRenderer(primaryShaderPaint);

        primaryScanner.setDuration(5.0f);

        primaryScanner.setContinuous(true);

        primaryScanner.setEmitRate(SmearDefaults.pointCount);

        primaryScanner.setMaxParticles(1000);

        primaryScanner.setEmitterType(com.vivo.fastrenderengine.canvasrender.ParticleRenderer.SHAPE_ARC);

        primaryScanner.setAngleRange(0.0f, 360.0f);

        primaryScanner.setMinSpeed(SmearDefaults.smearSpacing);

        primaryScanner.setDrawMode(com.vivo.fastrenderengine.canvasrender.ParticleRenderer.MODE_LOCAL);

        primaryScanner.setGravity(SmearDefaults.outlineLimit);

        primaryScanner.setSizeRange(SmearDefaults.fadeFactor, SmearDefaults.shadowOffset);

        primaryScanner.setVelocityRange(0.5f, 1.0f);

        primaryScanner.setScaleRange(0.0f, 0.0f);

        primaryScanner.setAlphaRange(1.0f, 1.0f, 1.0f, 0.5f, 0.0f, 0.0f, 0.0f, 1.0f);

        primaryScanner.setColorRange(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);

        FeatherShader feather2 = new FeatherShader(mContext);

        feather2.setFeather(0.8f);

        HdrUtils.setShaderHdrInfo(feather2, true, 5.0f);

        secondaryShaderPaint = new android.graphics.Paint();

        secondaryShaderPaint.setAlpha(0);

        HdrUtils.setPaintHdrInfo(secondaryShaderPaint, true, 5.0f);

        secondaryShaderPaint.setShader(feather2);

        secondaryScanner = new com.vivo.fastrenderengine.canvasrender.ParticleRenderer(primaryShaderPaint);

        secondaryScanner.setDuration(5.0f);

        secondaryScanner.setContinuous(true);

        secondaryScanner.setEmitRate(SmearDefaults.pointCount);

        secondaryScanner.setMaxParticles(1000);

        secondaryScanner.setEmitterType(com.vivo.fastrenderengine.canvasrender.ParticleRenderer.SHAPE_ARC);

        secondaryScanner.setAngleRange(0.0f, 360.0f);

        secondaryScanner.setMinSpeed(SmearDefaults.smearSpacing);

        secondaryScanner.setDrawMode(com.vivo.fastrenderengine.canvasrender.ParticleRenderer.MODE_LOCAL);

        secondaryScanner.setGravity(SmearDefaults.outlineLimit);

        secondaryScanner.setSizeRange(SmearDefaults.fadeFactor, SmearDefaults.shadowOffset);

        secondaryScanner.setVelocityRange(0.5f, 1.0f);

        secondaryScanner.setScaleRange(0.0f, 0.0f);

        secondaryScanner.setAlphaRange(1.0f, 1.0f, 1.0f, 0.5f, 0.0f, 0.0f, 0.0f, 1.0f);

        secondaryScanner.setColorRange(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);

        // Draws nothing while either center is null; once both are set, all four paths are drawn,
        // so they must already exist by then.
        if (primaryCenter != null && secondaryCenter != null) {
            canvas.save();

            // Both effects grow and shrink around their centers with the fade progress
            canvas.scale(alphaProgress, alphaProgress, primaryCenter.x, primaryCenter.y);

            // Particles are drawn first, then the ring, then the core glow on top; the primary
            // ring uses haloPaint, the secondary ring uses ringPaint, and both share
            // coreGlowPaint.
            primaryScanner.drawContent(canvas);

            canvas.drawPath(primaryRingPath, haloPaint);

            canvas.drawPath(primaryCorePath, coreGlowPaint);

            // Restoring here keeps the primary scale from compounding with the scale about the
            // secondary center.
            canvas.restore();

            canvas.save();

            canvas.scale(alphaProgress, alphaProgress, secondaryCenter.x, secondaryCenter.y);

            secondaryScanner.drawContent(canvas);

            canvas.drawPath(secondaryRingPath, ringPaint);

            canvas.drawPath(secondaryCorePath, coreGlowPaint);

            canvas.restore();
        }
    }
}
