/*
 * Draws a finger-drawn smear as a live stroke with particles and blurred glow and edge trails,
 * then fades it out and can switch to an animated outline of the stroke. Touch events reach
 * onSmearTouch, either through onTouchEvent when selfHandleTouch is set or forwarded by the owner,
 * and extend smearPath with quadratic segments. Animation group 1000 advances particles and posts
 * trail rebuilds to a background HandlerThread; group 1001, started on finger lift, shrinks the
 * trail, grows the blur and drops paint alpha. When the fade ends, an outline built on the
 * background thread from a reflectively loaded contour routine may start animating. onDraw picks
 * between the outline and the live layers from the complete, showOutline, outlineReady and
 * outlinePath state.
 */
package com.vivo.systemlighteffect.smear;

import vendor.NightMode;
import app.effect.shader.FeatherShader;
import ui.animation.core.AnimationParams;
import ui.animation.core.AnimationManager;
import app.render.util.AppLogger;
import app.render.util.HdrUtils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vivo.fastrenderengine.canvasrender.BlurEffectRenderer;
import com.vivo.fastrenderengine.canvasrender.ParticleRenderer;
import com.vivo.systemlighteffect.smear.params.SmearCurves;
import com.vivo.systemlighteffect.smear.params.SmearParams;
import com.vivo.systemlighteffect.smear.params.SmearParamsFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SmearView extends View {
    private static final String TAG = "SmearView";
    /**
     * Serves both as the length of animation group 1000 and as the scale that turns its progress
     * into the time value given to particleRenderer.update.
     */
    private static final int DOT_ANIM_DURATION = 6000000;

    /**
     * Background handler and thread on which trail frames and the outline are computed;
     * onDetachedFromWindow nulls both, and onAttachedToWindow rebuilds them.
     */
    private Handler pathHandler;
    private HandlerThread pathThread;
    /**
     * Set on ACTION_UP and cleared only in clearSmear; while true, onSmearTouch drops every event,
     * so after a stroke completes only an outside clearSmear call lets a new stroke begin.
     * Volatile makes writes visible to the other threads that read it.
     */
    private volatile boolean complete;
    private boolean showOutline;
    private SmearEffect outliner;
    private Path smearPath;
    private float lastX;
    private float lastY;
    private VelocityTracker velocityTracker;
    /**
     * Set when the fade ends; onDraw needs it together with complete, showOutline and a non-null
     * outlinePath before it draws the outline instead of the trail.
     */
    private boolean outlineReady; // 轮廓是否准备好显示

    private SmearParams params;

    private SmearTrail renderer;
    private AnimationManager animationManager;

    /**
     * Pixel values converted from the dp values in params by initViews; primaryOffset is the base
     * radius of horizontalBlur and secondaryOffset that of verticalBlur.
     */
    private float blurRadius;
    private float primaryOffset;
    private float secondaryOffset;

    public enum SmearType {
        SMEAR, CIRCLE_SEARCH, CUSTOM
    }

    private float strokeWidth;

    private SmearType smearType = SmearType.SMEAR;

    private BlurEffectRenderer verticalBlur;
    private BlurEffectRenderer horizontalBlur;
    private FeatherShader shader;
    private Paint shaderPaint;
    private Paint strokePaint;
    private Paint glowPaint;
    private Paint edgePaint;
    private ParticleRenderer particleRenderer;
    private Paint highlightPaint;


    private SmearStateListener smearListener;
    private boolean selfHandleTouch = false;

    private int viewWidth;
    private int viewHeight;
    private boolean blurEnabled = true;
    /**
     * When true, drawSmearFrame skips trail rebuilding and onDraw draws only the raw smearPath
     * with strokePaint.
     */
    private boolean onlyBgPath = false;
    private Path outlinePath;
    /**
     * Passed to renderer.updateTrail on every frame; nothing shown changes it from 1.
     */
    private int renderMode = 1;

    public SmearView(Context context) {
        super(context);
        // Created before anything can lock on it; smearPath is never reassigned afterwards, so the
        // object that clearSmear and onSmearTouch synchronize on stays the same.
        smearPath = new Path();
        initThread();
        initViews();
    }

    public SmearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        smearPath = new Path();
        initThread();
        initViews();
    }

    /**
     * 生成填充所有区域的外圈轮廓
     */
    private void buildOutline() {
        // Runs on pathThread, posted at ACTION_UP, and uses the size recorded by the last
        // onSizeChanged.
        outlinePath = createOuterPath(smearPath, viewWidth, viewHeight);
        outliner.setPath(outlinePath);
    }

    /**
     * 通过 JNI 获取轮廓点并生成对应的 Path
     */
    private Path createOuterPath(Path path, int width, int height) {
        // Open measure, so the sampled length covers only the drawn stroke without a closing
        // segment back to its start.
        PathMeasure pathMeasure = new PathMeasure(path, false);
        List<Point> outerPoints = new ArrayList<>();

        float length = pathMeasure.getLength();
        float[] pos = new float[2];
        // Samples a point every 2 px along the stroke, truncating to int; a 100 px stroke gives i
        // = 0, 2, ..., 100, that is 51 points.
        float step = 2;
        for (float i = 0; i <= length; i += step) {
            if (pathMeasure.getPosTan(i, pos, null)) {
                outerPoints.add(new Point((int) pos[0], (int) pos[1]));
            }
        }

        // Any failure in the contour lookup yields an empty list, which leads to an empty Path
        // here.
        List<Point> outPoints = findOuterContour(outerPoints, width, height);

        AppLogger.logDebug(TAG, "outerPoints size:" + outPoints.size());

        Path smearReversePath = new Path();
        // Odd-indexed points act as control points and the midpoint of each pair as an end point;
        // with 5 points: moveTo p0, quadTo(p1, mid(p1,p2)), quadTo(p3, mid(p3,p4)), then a final
        // quadTo with control p4 back to p0, closing the shape.
        if (outPoints.size() >= 3) {// 使用贝塞尔曲线连接
            Point startPoint = outPoints.get(0);
            smearReversePath.moveTo(startPoint.x, startPoint.y);
            for (int i = 1; i < outPoints.size() - 1; i += 2) {
                Point p1 = outPoints.get(i);
                Point p2 = outPoints.get(i + 1);
                float xc = (p1.x + p2.x) / 2.0f;
                float yc = (p1.y + p2.y) / 2.0f;
                smearReversePath.quadTo(p1.x, p1.y, xc, yc);
            }
            smearReversePath.quadTo(outPoints.get(outPoints.size() - 1).x, outPoints.get(outPoints.size() - 1).y, startPoint.x, startPoint.y);
        } else {
            for (Point point : outPoints) {
                smearReversePath.lineTo(point.x, point.y);
            }
        }

        return smearReversePath;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates; 5 dp at density 2.5
     * gives 12.5 + 0.5 = 13 px.
     */
    private int dpToPx(float dp) {
        final float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Looks up a static method by class name through reflection (invoked with a null receiver); a
     * missing class or method, a throw inside it, or a non-List result all leave the empty list,
     * and exceptions are only logged.
     */
    private List<Point> findOuterContour(List<Point> outerPoints, int width, int height) {
        List<Point> result = new ArrayList<>();
        try {
            Class<?> jniClass = Class.forName("com.vivo.livetextimageprocess.ImageProcessJni");
            Method method = jniClass.getMethod("getOuterContour",
                    List.class, int.class, int.class, float.class, float.class, float.class);
            Object invoke = method.invoke(null, outerPoints, width, height, 0, 10, 3000);
            if (invoke instanceof List<?>) {
                result = (List<Point>) invoke;
            }
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable(TAG, "getOuterContour not found", e);
        }
        return result;
    }

    /**
     * Each call starts a new thread and binds pathHandler to its looper.
     */
    private void initThread() {
        pathThread = new HandlerThread("PathUpdateThread");
        pathThread.start();
        pathHandler = new Handler(pathThread.getLooper());
    }

    /**
     * Rebuilds the feathered shader paint and a particle emitter configured from params;
     * clearSmear calls it again, so each stroke starts with a fresh emitter and a fully opaque
     * shaderPaint.
     */
    private void initRenderer() {
        shader = new FeatherShader(mContext);
        shader.setFeather(0.5f);// 羽化系数
        shaderPaint = new Paint();
        shaderPaint.setShader(shader);
        HdrUtils.setPaintHdrInfo(shaderPaint, true, params.shaderBlendMode);

        particleRenderer = new ParticleRenderer(shaderPaint);
        particleRenderer.setDuration(5f);
        particleRenderer.setContinuous(true);
        particleRenderer.setEmitRate(params.emitRate);
        particleRenderer.setMaxParticles(1000);
        particleRenderer.setClipDraw(true);
        particleRenderer.setDamping(0.6667f);
        particleRenderer.setEmitterType(ParticleRenderer.SHAPE_ARC);
        particleRenderer.setAngleRange(params.minAngle, params.maxAngle);
        particleRenderer.setRadius(params.emitterRadius);
        particleRenderer.setMinSpeed(params.minSpeed);
        particleRenderer.setDrawMode(ParticleRenderer.MODE_LOCAL);
        particleRenderer.setGravity(params.gravity);
        particleRenderer.setSizeRange(params.minParticleSize, params.maxParticleSize);
        particleRenderer.setVelocityRange(0.5f, 1f);
        particleRenderer.setScaleRange(0, 0);
        // argbToFloats returns {r, g, b, a}, so indices 0 to 2 are the colour channels and index 3
        // the alpha.
        float[] colors = argbToFloats(params.startColor);
        float[] colors2 = argbToFloats(params.endColor);
        particleRenderer.setAlphaRange(colors[0], colors[1], colors[2], 0.5f, 0, 0, 0, 1);
        particleRenderer.setColorRange(colors2[0], colors2[1], colors2[2], colors2[3], 0, 0, 0, 0);
    }

    /**
     * Masking with 0xFF after each shift discards the sign bits that >> copies in for negative
     * colour ints; 0x80FF0000 gives {1, 0, 0, 128/255 ≈ 0.502}.
     */
    private float[] argbToFloats(int argb) {
        float a = ((argb >> 24) & 0xFF) / 255f;
        float r = ((argb >> 16) & 0xFF) / 255f;
        float g = ((argb >> 8) & 0xFF) / 255f;
        float b = (argb & 0xFF) / 255f;
        return new float[]{r, g, b, a};
    }


    /**
     * Called from the constructors and again from setSmearType; existing paints are reused, but
     * renderer, outliner, both blurs and animationManager are replaced on every call.
     */
    private void initViews() {
        AppLogger.logDebug(TAG, "initView");
        HdrUtils.checkHdrSupport(getContext());
        NightMode.setNightMode(this, 0);

        // Field initializers run before the constructor body, so the first call sees
        // SmearType.SMEAR.
        params = SmearParamsFactory.create(smearType);

        strokeWidth = dpToPx(params.strokeWidth);
        blurRadius = dpToPx(params.blurRadius);
        secondaryOffset = dpToPx(params.secondaryOffset);
        primaryOffset = dpToPx(params.primaryOffset);

        if (strokePaint == null) {
            strokePaint = new Paint();
        }
        strokePaint.setColor(params.strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        if (blurRadius != 0) {
            strokePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }

        if (glowPaint == null) {
            glowPaint = new Paint();
        }
        HdrUtils.setPaintHdrInfo(glowPaint, true, params.glowBlendMode);

        if (edgePaint == null) {
            edgePaint = new Paint();
        }
        HdrUtils.setPaintHdrInfo(edgePaint, true, params.edgeBlendMode);

        if (highlightPaint == null) {
            highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setMaskFilter(new BlurMaskFilter(dpToPx(params.highlightBlurRadius), BlurMaskFilter.Blur.NORMAL));
        HdrUtils.setPaintHdrInfo(highlightPaint, true, params.glowBlendMode);

        renderer = new SmearTrail(this);

        outliner = new SmearEffect(getContext());

        initRenderer();

        horizontalBlur = new BlurEffectRenderer(mContext, null, 2f);
        // Horizontal blur starts at primaryOffset and vertical at secondaryOffset, each capped at
        // 99.
        applyClampedParam(horizontalBlur, primaryOffset);

        verticalBlur = new BlurEffectRenderer(mContext, null, 2f);
        applyClampedParam(verticalBlur, secondaryOffset);

        animationManager = new AnimationManager();
        animationManager.setFps(SmearCurves.defaultValue);

        // Group 1000 runs linearly for DOT_ANIM_DURATION; each tick advances particles and queues
        // a trail rebuild, and its end callback only logs.
        AnimationParams animParams = new AnimationParams(0, DOT_ANIM_DURATION, new LinearInterpolator(), (progress) -> {
            onSmearAnimationUpdate(progress);
        }, () -> {
            AppLogger.logDebug(TAG, "particle animation end");
        });
        // Started on ACTION_DOWN and removed when the fade ends or the smear is cleared.
        animationManager.addAnimation(1000, animParams);

        // Group 1001 runs for params.fadeDuration, starts on ACTION_UP, and its end callback hands
        // over to the outline stage.
        AnimationParams fadeParams = new AnimationParams(0, params.fadeDuration, new LinearInterpolator(), (progress) -> {
            onFadeAnimationUpdate(progress);
        }, () -> {
            onSmearAnimationEnd();
        });
        animationManager.addAnimation(1001, fadeParams);

        outliner.setProgressListener((progress) -> {
            onOutlineProgress(progress);
        });
    }

    /**
     * Runs on pathThread; it rebuilds the renderer's trail from the current smearPath unless only
     * the raw path is shown.
     */
    private void drawSmearFrame() {
        long startTime = System.currentTimeMillis();
        if (!onlyBgPath) {
            renderer.updateTrail(smearPath, renderMode);
        }
    }

    /**
     * 粒子动画和顺滑动画回调
     */
    private void onSmearAnimationUpdate(float progress) {
        // Progress is turned into a particle time by truncation; progress 0.25 gives 1,500,000.
        particleRenderer.update((long) (progress * DOT_ANIM_DURATION));
        // Once the stroke is complete, trail rebuilding stops, so the trail frozen at finger lift
        // is what fades out; the null check covers the window after detach.
        if (!complete) {
            if (pathHandler != null) {
                pathHandler.post(() -> {
                    drawSmearFrame();
                });
            }
        }
        invalidate();
    }

    /**
     * 淡出屏幕动画回调
     */
    private void onFadeAnimationUpdate(float progress) {
        // currentFactor runs from 1 down to 0 as the fade progresses.
        float currentFactor = 1f - progress;
        float start = params.minScale;
        float target = 1f;
        // Interpolates the trail scale from 1 at the start down to minScale at the end; with
        // minScale 0.8 and progress 0.5, factor = 0.2 × 0.5 + 0.8 = 0.9.
        float factor = (target - start) * currentFactor + start;
        renderer.setScaleFactor(factor);

        if (blurEnabled) {
            // Extra blur grows linearly with progress up to the pixel value of blurGrowth and is
            // added to each base radius, still capped at 99 by applyClampedParam.
            float currentBlur = (1f - currentFactor) * dpToPx(params.blurGrowth);
            applyClampedParam(verticalBlur, secondaryOffset + currentBlur);
            applyClampedParam(horizontalBlur, primaryOffset + currentBlur);
        }

        // Alpha drops from 255 to 0 with int truncation; progress 0.5 gives 127.
        edgePaint.setAlpha((int) (255 * currentFactor));
        glowPaint.setAlpha((int) (255 * currentFactor));
        highlightPaint.setAlpha((int) (255 * currentFactor));
        if (shaderPaint != null) {
            shaderPaint.setAlpha((int) (255 * currentFactor));
        }
        if (shader != null) {
            // Feather widens from 0.5 at the start to 1.0 at the end.
            shader.setFeather(0.5f + (1 - currentFactor) * 0.5f);
        }
        invalidate();
    }

    /**
     * 屏幕淡出结束回调
     */
    private void onSmearAnimationEnd() {
        animationManager.removeGroup(1000);
        if (outlinePath != null) {
            outliner.start();
        }
        outlineReady = true;
        if (smearListener != null) {
            smearListener.onAnimationEnd();
        }
    }

    /**
     * 轮廓动画回调
     */
    private void onOutlineProgress(float progress) {
        invalidate();
    }

    /**
     * Caps only from above; a value of 120 becomes 99, while lower values pass through unchanged.
     */
    private void applyClampedParam(BlurEffectRenderer blur, float value) {
        float max = 99f;
        if (value > max) {
            value = max;
        }
        blur.setRadius(value);
    }

    /**
     * Returns the view to its pre-stroke state: empty path, both animation groups removed, flags
     * cleared, trail reset, outline stopped, blur radii back to base, paint alphas at 255 and a
     * new particle emitter.
     */
    public void clearSmear() {
        AppLogger.logDebug(TAG, "clear");
        synchronized (smearPath) {
            smearPath.reset();
        }
        animationManager.removeGroup(1000);
        animationManager.removeGroup(1001);
        complete = false;
        outlineReady = false;
        if (renderer != null) {
            renderer.reset();
        }
        // The outline is torn down only when outlines are enabled and one was built.
        if (showOutline && outlinePath != null && outliner != null) {
            outlinePath = null;
            outliner.stop();
        }
        applyClampedParam(verticalBlur, secondaryOffset);
        applyClampedParam(horizontalBlur, primaryOffset);
        edgePaint.setMaskFilter(null);
        glowPaint.setMaskFilter(null);
        glowPaint.setAlpha(255);
        edgePaint.setAlpha(255);
        highlightPaint.setAlpha(255);

        initRenderer();
        invalidate();
    }

    /**
     * Public so an owner can forward events when selfHandleTouch is false.
     */
    public void onSmearTouch(MotionEvent event) {
        if (complete) {
            AppLogger.logDebug(TAG, "isComplete:" + complete);
            return;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                AppLogger.logDebug(TAG, "ACTION_DOWN");
                // clearSmear already resets smearPath; the reset below under the lock is followed
                // by moveTo, which starts the new stroke at the touch point.
                clearSmear();

                synchronized (smearPath) {
                    smearPath.reset();
                    smearPath.moveTo(x, y);
                }
                animationManager.startGroup(1000);
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                synchronized (smearPath) {
                    // Smooths by using the previous touch point as the control and the midpoint as
                    // the end: from (0,0) to (10,20) it adds a curve to (5,10). The path therefore
                    // trails the finger by half a segment, and ACTION_UP adds no final segment.
                    smearPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }

                particleRenderer.setPosition(x, y);

                // 水流方向
                double dy = y - lastY;
                double dx = x - lastX;
                // atan2 lies in (-π, π]; adding 3π/2 and taking mod 2π gives an angle in [0, 2π).
                // Moving right (dx>0, dy=0) gives 270°, and moving down the screen (dy>0) gives 2π
                // mod 2π = 0°.
                double angle = Math.atan2(dy, dx) + (Math.PI * 1.5d);
                angle %= (Math.PI * 2d);
                particleRenderer.setRotation((float) Math.toDegrees(angle));

                lastX = x;
                lastY = y;

                // Units of 1000 make the velocities pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float speed = (float) Math.hypot(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                // Below 30 px/s emission stops; vx = vy = 20 gives about 28.3, so no particles are
                // emitted.
                if (speed < 30f) {
                    particleRenderer.setEmitRate(0);
                } else {
                    particleRenderer.setEmitRate(params.emitRate);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        // Finger-lift handling sits outside the switch: it locks out further input, starts the
        // fade, stops emission and hands copies of the path and bounds to the listener.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            complete = true;
            animationManager.startGroup(1001);
            particleRenderer.setEmitRate(0);

            if (smearListener != null) {
                smearListener.onSmearFinished(getSmearPath(), getSmearRectF());
            }

            if (showOutline) {
                // The contour build can be slow, so it runs on pathThread and sets outlinePath
                // there.
                pathHandler.post(() -> buildOutline());
            }
        }
    }

    public SmearParams getSmearParams() {
        return params;
    }

    /**
     * Path.set copies the segments, so changes the caller makes never reach smearPath.
     */
    public Path getSmearPath() {
        Path path = new Path();
        path.set(smearPath);
        return path;
    }

    public RectF getSmearRectF() {
        RectF rectF = new RectF();
        smearPath.computeBounds(rectF, true);
        return rectF;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach keeps the thread made in the constructor; only a thread nulled by an
        // earlier detach is rebuilt.
        if (pathThread == null) {
            initThread();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogger.logDebug(TAG, "onDetachedFromWindow");
        if (animationManager != null) {
            animationManager.cancelAll();
        }
        if (pathThread != null) {
            // quitSafely lets messages already due finish before the looper stops; nulling
            // pathHandler makes onSmearAnimationUpdate skip posting afterwards.
            pathThread.quitSafely();
            pathThread = null;
        }
        if (pathHandler != null) {
            pathHandler.removeCallbacksAndMessages(null);
            pathHandler = null;
        }
        if (outlinePath != null && outliner != null) {
            outlinePath = null;
            outliner.stop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline replaces the trail only after the fade has ended with outlines enabled and
        // an outline built; otherwise the live layers draw in order: stroke, particles, glow trail
        // through verticalBlur with highlight, then edge trail through horizontalBlur on top.
        if (complete && showOutline && outlineReady && outlinePath != null) {
            outliner.drawSmear(canvas);
        } else {
            Path drawPath = renderer.getTrailPath();

            // Draws the raw touch path instead of the renderer's trail and returns before
            // particles and blurred layers.
            if (onlyBgPath) {
                canvas.drawPath(smearPath, strokePaint);
                return;
            }

            canvas.save();
            canvas.drawPath(drawPath, strokePaint);
            canvas.restore();

            particleRenderer.draw(canvas);

            renderer.drawRenderedTrail(canvas, glowPaint, 2f, verticalBlur, highlightPaint);
            renderer.drawTrail(canvas, edgePaint, 2f, horizontalBlur);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The recorded size feeds buildOutline, setShowOutline and setSmearType; the outliner is
        // sized here only when outlines are enabled, and setShowOutline covers enabling them
        // later.
        renderer.setSize(w, h);
        viewWidth = w;
        viewHeight = h;
        horizontalBlur.setSize(viewWidth, viewHeight);
        verticalBlur.setSize(viewWidth, viewHeight);
        if (showOutline) {
            outliner.setSize(viewWidth, viewHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When set, every event is consumed by the smear; otherwise default View handling applies
        // and the owner must call onSmearTouch itself.
        if (selfHandleTouch) {
            onSmearTouch(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Affects only the blur growth during the fade; base radii are applied either way.
     */
    public void setBlur(boolean canBlur) {
        blurEnabled = canBlur;
    }


    /**
     * Takes the width in raw pixels with no dp conversion and keeps the current params; a later
     * setSmearType rerun of initViews overwrites this width from params.
     */
    public void setCustomSmearType(int strokeWidth) {
        smearType = SmearType.CUSTOM;
        this.strokeWidth = strokeWidth;
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public void setHasOnlyBgPath(boolean onlyBgPath) {
        this.onlyBgPath = onlyBgPath;
        invalidate();
    }

    public void setOnSmearStateListener(SmearStateListener listener) {
        this.smearListener = listener;
    }

    /**
     * onSmearFinished fires on finger lift with a path copy and its bounds; onAnimationEnd fires
     * when the fade group finishes.
     */
    public interface SmearStateListener {
        void onSmearFinished(Path smearPath, RectF smearRectF);

        void onAnimationEnd();
    }

    public void setSelfHandleTouchEvent(boolean selfHandleTouchEvent) {
        selfHandleTouch = selfHandleTouchEvent;
    }

    /**
     * Sizes the outliner at once when the view size is already known, since onSizeChanged sizes it
     * only when outlines were on at that time.
     */
    public void setShowOutline(boolean showOutline) {
        this.showOutline = showOutline;
        if (viewWidth > 0 && viewHeight > 0) {
            outliner.setSize(viewWidth, viewHeight);
        }
    }

    /**
     * initViews replaces the renderer, outliner and blurs, and onSizeChanged will not fire again
     * for an unchanged size, so the known size is pushed to the new objects here.
     */
    public void setSmearType(SmearType smearType) {
        this.smearType = smearType;
        initViews();
        if (viewWidth > 0 && viewHeight > 0) {
            renderer.setSize(viewWidth, viewHeight);
            horizontalBlur.setSize(viewWidth, viewHeight);
            verticalBlur.setSize(viewWidth, viewHeight);
            outliner.setSize(viewWidth, viewHeight);
        }
    }
}
