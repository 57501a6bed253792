/*
 * Draws a blurred, vibrancy-enabled stroke around the effect's outline and fades it in and out.
 * The constructor builds one stroke layer. Once the base class signals ready, updatePaths supplies
 * the stroked path and the clip path that is cut out before each draw. Animation 1001 raises a
 * shared progress value and 1002 lowers it, and each converts progress to the paint's alpha. The
 * lowering ramp stops the effect when it ends.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import app.render.util.HdrUtils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.systemlighteffect.base.DiffusionOuterGrowLightEffect;
import ui.animation.core.AnimationParams;
import app.render.util.ViewMaterialReflector;

public class FullFlowOuterGrowVibrancyEffect extends DiffusionOuterGrowLightEffect {

    private float maxAlpha = 255;
    private final Path clipPath = new Path();
    private final Path growPath = new Path();
    private float progress = 0;
    private CanvasRender.PathNode vibrancyLayer = null;

    public FullFlowOuterGrowVibrancyEffect(Context context) {
        super(context, 301, 1.0f, 200f);

        vibrancyLayer = createVibrancyLayer(10f, 29f);

        setOnReadyListener(() -> updatePaths());

        addAnimation(1001,
                new AnimationParams(0, 350,
                        new PathInterpolator(0.33f, 0, 0.67f, 1),
                        (fraction, deltaTime) -> advanceProgress(fraction, deltaTime)));

        addAnimation(1002,
                new AnimationParams(0, 1000,
                        (fraction, deltaTime) -> reverseProgress(fraction, deltaTime),
                        () -> onReverseEnd()));

        initColorPlate(() -> onPrepare());
    }

    /**
     * The width is doubled because a stroke straddles its path, so 10f gives 10 px on each side of
     * the path. The alpha starts at 0, so the layer stays invisible until an animation raises it.
     */
    private CanvasRender.PathNode createVibrancyLayer(float strokeWidth, float blurRadius) {
        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth * 2f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(1.0f, 0, 0, 0));
        paint.setAlpha(0);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        HdrUtils.setPaintHdrInfo(paint, true, 1.35f);
        // enable the vibrancy effect on the paint via reflection
        ViewMaterialReflector.invokeMethod(paint,"setVibrancyEffect",new Class[]{boolean.class}, new Object[]{true});

        CanvasRender.PathNode layer = new CanvasRender.PathNode(paint);
        // This runs before the layer draws, so the inside of clipPath is left out of every frame
        // of this stroke.
        layer.setPreDrawListener(canvas -> clipOutsidePath(canvas));
        addNode(layer);
        return layer;
    }

    private void onPrepare() {
    }

    private void clipOutsidePath(Canvas canvas) {
        canvas.clipOutPath(clipPath);
    }

    /**
     * Both paths use scale 1f. growPath becomes the stroked shape and clipPath the region that is
     * cut out.
     */
    private void updatePaths() {
        buildSmoothPath(clipPath, 1f);
        buildRoundRectPath(growPath, 1f);
        vibrancyLayer.setPath(growPath);
        updatePanelLayout();
    }

    private void advanceProgress(float fraction, int deltaTime) {
        // This steps by elapsed time, not by the eased fraction, so a full rise from 0 takes 350
        // ms. A 16 ms frame adds 16/350 ≈ 0.0457.
        progress = Math.min(1f, progress + deltaTime / 350.0f);
        applyAlpha(progress);
    }

    private void reverseProgress(float fraction, int deltaTime) {
        // Progress falls by 1/1000 per ms, so from 1 it reaches 0 after the 1000 ms duration. The
        // clamp keeps later frames from going below 0.
        progress = Math.max(0f, progress - deltaTime / 1000.0f);
        applyAlpha(progress);
    }

    private void onReverseEnd() {
        stop();
    }

    private void applyAlpha(float value) {
        Paint paint = vibrancyLayer.getPaint();
        // This maps 0..1 onto 0..255 and truncates: progress 0.0457 gives (int)11.66 = 11.
        paint.setAlpha((int)(value * maxAlpha));
    }

    @Override
    public void draw(Canvas canvas) {
        // The offscreen layer reaches 100 px past the bounds on each side, which leaves room for
        // the blurred stroke. The pre-draw clip-out applies inside it, and the result is
        // composited at restore.
        canvas.saveLayer(getLeft() - 100.0f, getTop() - 100.0f,
                getRight() + 100.0f, getBottom() + 100.0f,
                null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
