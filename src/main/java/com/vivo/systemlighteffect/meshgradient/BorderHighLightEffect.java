/*
 * Draws a highlight around a circle, a rounded rectangle or a custom path using up to three render
 * nodes: a stroked edge with a sweep gradient, a blurred inner stroke, and a filled
 * linear-gradient layer. setShapeType must run first to build the nodes. updateGeometry, reached
 * directly or through setSize, then sizes and places them, rebuilds the shared borderPath used for
 * clipping, and recomputes the sweep stops and shaders. Two timed animations, ids 1001 and 1002,
 * raise and lower one shared progress value, and applyAlpha uses it to scale the alpha of every
 * paint. Clipping to borderPath happens inside each node's post-transform listener, and only while
 * clipEnabled is set.
 */
package com.vivo.systemlighteffect.meshgradient;

import ui.animation.core.AnimationParams;
import app.render.util.AppLogger;
import app.device.DensityUtils;
import app.ambient.vibrancy.VibrancyUtils;
import app.render.util.HdrUtils;
import app.render.util.ViewMaterialReflector;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.systemlighteffect.base.pathnode.PathOrMeshNode;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Trace;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.lang.reflect.Method;

public class BorderHighLightEffect extends BaseCanvasEffect {
    /**
     * Shared fade level, kept in [0, 1] by both animation callbacks and turned into paint alpha by
     * applyAlpha.
     */
    private float progress = 0.0f;
    /**
     * Replaced in the constructor by twice the pixel size of 1 dp, so this default only matters
     * before construction finishes.
     */
    private float edgeWidth = 12.0f ;
    private int colorLevel1 = 0x55FFFFFF;
    private int colorLevel2 = 0x2AFFFFFF;
    private int colorLevel3 = 0x0CFFFFFF;
    private int colorLevel4 = 0x35FFFFFF;
    private int colorLevel5 = 0x1AFFFFFF;
    /**
     * Each stroke width is a dp size converted to pixels and doubled. A stroke is centered on its
     * path, so when clipping to borderPath is on, only the inner half stays visible, which is
     * about the dp size.
     */
    private final int innerStrokeWidth;
    private final int edgeStrokeWidth;
    private final int outerStrokeWidth;
    private final int glowStrokeWidth;
    /**
     * Blur radii are converted from dp but, unlike the stroke widths, not doubled;
     * configureInnerPaint pairs each one with one stroke width.
     */
    private final int blurRadius1;
    private final int blurRadius2;
    private final int blurRadius3;
    private final int blurRadius4;
    /**
     * Reused on every rotateEdge call and shared by the edge sweep shader and the linear gradient,
     * so both rotate together.
     */
    private final Matrix rotateMatrix = new Matrix();
    /**
     * Written as a side effect of computeSegmentWeights and subtracted from rotationAngle before
     * rotating the edge shader.
     */
    private float baseAngle;
    private float rotationAngle = 0;
    /**
     * Cached result of the reflective clipG2Path lookup; it stays null, and the lookup is retried,
     * while no such method is found.
     */
    private Method clipPathMethod;
    /**
     * Vertical shift that updateGeometry gives the inner node for rounded rectangles with inner
     * style 3; the inner clip listener undoes it.
     */
    private int pathOffsetY;
    private boolean sizeChangeEnabled=true;
    /**
     * Only mode 0 makes setVibrancy apply or clear the view vibrancy effect.
     */
    private int vibrancyMode;

    //Paint
    private Shader edgeShader;
    private Paint edgePaint;
    private Paint innerPaint;
    private Paint gradientPaint;
    private LinearGradient linearGradient;

    /**
     * All three nodes are null until setShapeType creates them, and their concrete type depends on
     * shapeType, which the casts in updateGeometry rely on.
     */
    private CanvasRender.RenderNode2 edgeEffect;
    private CanvasRender.RenderNode2 innerEffect;
    private CanvasRender.RenderNode2 gradientEffect;
    // 1:圆形  2:矩形  3:异形
    private int shapeType = 1;
    private Path customPath;
    /**
     * Bounds of customPath, computed in updateGeometry; rotateEdge stops early while it is null
     * for custom shapes.
     */
    private RectF pathBounds;
    //Layout
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    // center
    private float centerX;
    private float centerY;

    //Edge Gradient:
    private int[] sweepColors = new int[]{
            colorLevel5, colorLevel4,
            colorLevel5, colorLevel3,
            colorLevel2, colorLevel1,
            colorLevel2, colorLevel3,
            colorLevel5
    };
    /**
     * Replaced in updateGeometry by computeSegmentStops; its length must stay equal to sweepColors
     * for SweepGradient.
     */
    private float[] sweepPositions = new float[9];

    // 圆角半径 (x/y)
    private float cornerRadiusX = 50f;
    private float cornerRadiusY = 50f;
    /**
     * Clip outline rebuilt on every updateGeometry in node-local coordinates: the circle is
     * centered at the origin, and the rectangle starts at the origin.
     */
    private final Path borderPath = new Path();
    private final RectF borderRect = new RectF();

    //Inner Edge
    private int innerStyle = 0;

    //Gradient 渐变的颜色
    private int[] gradientColors = new int[]{0x13F7F7F7, 0x0CF7F7F7};
    private float[] gradientPositions = new float[]{0.0f,  1.0f};

    /**
     * When set, updateGeometry reapplies HDR info to the edge and inner paints after rebuilding
     * the shaders.
     */
    private boolean highlightActive = false;
    private float highlightAlpha = 0;

    /**
     * Read at draw time by the post-transform listeners, so changing it takes effect on the next
     * frame without a rebuild.
     */
    private boolean clipEnabled = false;
    /**
     * Passed to every PathOrMeshNode created here.
     */
    private boolean useFallback = false;
    /**
     * Converts all dp sizes to pixels once and registers the fade-in and fade-out animations under
     * ids 1001 and 1002.
     */
    public BorderHighLightEffect(Context context) {
        super(context);
        float edgeDp = 1.0f;
        edgeWidth = DensityUtils.dpToPx(context, edgeDp) * 2;
        innerStrokeWidth = DensityUtils.dpToPx(context, 1.5f) * 2;
        edgeStrokeWidth = DensityUtils.dpToPx(context, 4.0f) * 2;
        outerStrokeWidth = DensityUtils.dpToPx(context, 1.0f) * 2;
        glowStrokeWidth = DensityUtils.dpToPx(context, 2.52f) * 2;
        blurRadius1 = DensityUtils.dpToPx(context, 8.0f);
        blurRadius2 = DensityUtils.dpToPx(context, 35.0f);
        blurRadius3 = DensityUtils.dpToPx(context, 3.0f);
        blurRadius4 = DensityUtils.dpToPx(context, 5.95f);
        // 激活：约 350ms 完成流光推进
        PathInterpolator intp = new PathInterpolator(0.33f, 0.00f, 0.67f, 1.00f);
        // The callback ignores the interpolated value it receives and steps progress linearly by
        // deltaTime/350. For example, a 16 ms frame adds about 0.046, so a full rise takes about
        // 350 ms of frame time.
        addAnimation(1001,
                new AnimationParams(0, 350, intp, (progress, duration) -> advanceProgressUp(progress, duration)));
        // 淡出：约 1000ms
        addAnimation(1002,
                new AnimationParams(0, 1000, (progress, duration) -> advanceProgressDown(progress, duration)));
    }

    /**
     * Adds the elapsed fraction of 350 ms and clamps at 1. For example, from 0.9 with a 50 ms
     * delta it would reach 1.043, which is held at 1.0. The new level is then pushed to every
     * paint.
     */
    private void advanceProgressUp(float progress, int deltaTime) {
        float inc = deltaTime / 350f;
        this.progress = Math.min(1.0f, this.progress + inc);
        applyAlpha(this.progress);
    }

    /**
     * Subtracts deltaTime/1000 and clamps at 0. For example, from 1.0 a 16 ms delta gives 0.984,
     * so a full fade takes about one second of frame time.
     */
    private void advanceProgressDown(float progress, int deltaTime) {
        float dec = deltaTime / 1000f;
        this.progress = Math.max(0.0f, this.progress - dec);
        applyAlpha(this.progress);
    }

    /**
     * Places the two gradient end points on opposite sides of a circle of the given radius, at
     * angle progress*360 and 180 degrees past it. For example, progress 0.25 gives 90 degrees, so
     * p1 is (cx, cy+r) and p2 is (cx, cy−r), y growing downward. The result is stored in
     * linearGradient and set on gradientPaint.
     */
    private void createCircleGradient(float progress, float radius, float centerX, float centerY, Matrix matrix) {
        float angle = progress * 360f;
        double rad = (float) Math.toRadians(angle);
        float x = (float) Math.cos(rad) * radius + centerX;
        float y = (float) Math.sin(rad) * radius + centerY;
        PointF p1 = new PointF(x, y);
        float angle2 = angle + 180;
        // Keeps the second angle within 0–360; the cosine and sine would be the same either way.
        if (angle2 > 360){
            angle2 = angle2 - 360;
        }
        double rad2 = (float) Math.toRadians(angle2);
        float x1 = (float) Math.cos(rad2) * radius + centerX;
        float y1 = (float) Math.sin(rad2) * radius + centerY;
        AppLogger.logDebug("EdgeHighLightEffect", "[createCircleLinearGradientShader] x:" + x + " y:" + y + ", x1:" + x1 + ", y1:" + y1 + " percentage: " + progress + " centerX:" + centerX + " centerY:" + centerY);
        PointF p2 = new PointF(x1, y1);
        // A NaN coordinate returns before anything is assigned, so the previous linearGradient and
        // paint shader stay in place.
        if (Float.isNaN(p1.x) || Float.isNaN(p1.y) || Float.isNaN(p2.x) || Float.isNaN(p2.y)) {
            return;
        }
        linearGradient = new LinearGradient(p1.x, p1.y, p2.x, p2.y, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
        if (matrix != null) {
            linearGradient.setLocalMatrix(matrix);
        }
        if (gradientPaint != null) {
            gradientPaint.setShader(linearGradient);
        }
    }

    /**
     * atan(h/w) and atan(w/h) always add up to 90 degrees, so the eight entries sum to 360 and
     * each normalized weight is its angle divided by 360. For example, with w=100 and h=50 the
     * angles are 26.57 and 63.43, giving weights of about 0.074 and 0.176.
     */
    private float[] computeSegmentWeights(float w, float h) {
        float[] arr = new float[8];
        float angleTop = (float) Math.toDegrees(Math.atan(h / w));
        float angleSide = (float) Math.toDegrees(Math.atan(w / h));
        baseAngle = angleTop;
        arr[0] = angleTop;
        arr[1] = angleSide;
        arr[2] = angleSide;
        arr[3] = angleTop;
        arr[4] = angleTop;
        arr[5] = angleSide;
        arr[6] = angleSide;
        arr[7] = angleTop;
        float sum = 0f;
        for (float v : arr) sum += v;
        float[] norm = new float[arr.length];
        for (int i = 0; i < norm.length; i++) norm[i] = arr[i] / sum;
        return norm;
    }

    /**
     * Turns the weights into cumulative stops for the nine sweep colors. For a square the stops
     * are 0, 0.125, 0.25 and so on up to 1. The last stop is forced to exactly 1 so that float
     * rounding in the running sum cannot leave it short.
     */
    private float[] computeSegmentStops(float w, float h) {
        float[] weights = computeSegmentWeights(w, h);
        float[] stops = new float[9];
        stops[0] = 0f;
        float acc = 0f;
        for (int i = 0; i < weights.length; i++) {
            acc += weights[i];
            stops[i + 1] = acc;
        }
        stops[8] = 1f;
        return stops;
    }

    private Shader createSweepShader(float centerX, float centerY, int[] colors, float[] positions) {
        return new SweepGradient(centerX, centerY, colors, positions);
    }

    /**
     * Returns stop 5, where the brightest sweep color sits. The gradient builders read this
     * fraction as their angle input, so for a square it is 0.625, which is 225 degrees.
     */
    private float getCurrentSweepPosition() {
        if (sweepPositions == null) return 0;
        return sweepPositions.length > 5 ? sweepPositions[5] : 0;
    }

    /**
     * Builds a stroked edge paint and a node that matches the shape; the node's shader is set
     * later in updateGeometry. The listener clips each frame to borderPath when clipEnabled is
     * set.
     */
    private void initEdgeLight(int shapeType) {
        AppLogger.logDebug("EdgeHighLightEffect", "[initEdgeLight]");
        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(edgeWidth);
        if (shapeType==1){
            edgeEffect=new CanvasRender.CircleNode(edgePaint);
        } else if (shapeType==2) {
            edgeEffect=new CanvasRender.RoundRectNode(edgePaint);
        }else {
            edgeEffect =  new PathOrMeshNode(edgePaint,useFallback);
        }
        // The listener runs after the node's transform is applied, which is why borderPath is
        // built in node-local coordinates.
        edgeEffect.setPostTransformListener(new CanvasRender.PostTransformListener() {
            @Override
            public void onPostTransform(Canvas canvas) {
                if(!clipEnabled){
                    return;
                }
                if (BorderHighLightEffect.this.shapeType == 2) {
                    // Rounded-rect nodes that use the G2 variant are clipped through clipCanvas,
                    // which tries the reflective clipG2Path first.
                    if(((CanvasRender.RoundRectNode)edgeEffect).isUseG2RoundRect()){
                        clipCanvas(canvas, borderPath);
                    }else {
                        canvas.clipPath(borderPath);
                    }
                }else {
                    canvas.clipPath(borderPath);
                }
            }
        });
        addNode(edgeEffect);
    }

    /**
     * Finds where a ray from the center at angle progress*360 leaves a width×height box, then does
     * the same in the opposite direction. For example, with w=200, h=100, center (100,50) and 225
     * degrees, the distances are 141.4 and 70.7, the smaller wins, so p1 is (50,0) and p2 is
     * (150,100).
     */
    private void createRectGradient(float progress, float centerX, float centerY, float width, float height, Matrix matrix) {
        final float angle = progress * 360f;
        double rad = (float) Math.toRadians(angle);
        float cosA = (float) Math.cos(rad);
        float sinA = (float) Math.sin(rad);
        // A zero cosine or sine means the ray never reaches that pair of sides, so Float.MAX_VALUE
        // lets the other side win the min and avoids dividing by zero.
        float distance1 = Math.min(
                cosA == 0 ? Float.MAX_VALUE : width / 2f / Math.abs(cosA),
                sinA == 0 ? Float.MAX_VALUE : height / 2f / Math.abs(sinA)
        );
        float x = centerX + distance1 * cosA;
        float y = centerY + distance1 * sinA;
        // Negative end point coordinates are clamped to 0.
        PointF p1 = new PointF(Math.max(x, 0), Math.max(y, 0));

        float angle2 = angle + 180f;
        if (angle2 > 360f) angle2 -= 360f;
        double rad2 = (float) Math.toRadians(angle2);
        float cosA2 = (float) Math.cos(rad2);
        float sinA2 = (float) Math.sin(rad2);
        float distance2 = Math.min(
                sinA2 == 0 ? Float.MAX_VALUE : width / 2f / Math.abs(cosA2),
                sinA2 == 0 ? Float.MAX_VALUE : height / 2f / Math.abs(sinA2)
        );
        float x1 = centerX + distance2 * cosA2;
        float y1 = centerY + distance2 * sinA2;
        PointF p2 = new PointF(Math.max(x1, 0), Math.max(y1, 0));
        AppLogger.logDebug("EdgeHighLightEffect", "[createRectLinearGradientShader] x:" + x + " y:" + y + ", x1:" + x1 + ", y1:" + y1 + " percentage: " + progress + " centerX:" + centerX + " centerY:" + centerY);
        if (Float.isNaN(p1.x) || Float.isNaN(p1.y) || Float.isNaN(p2.x) || Float.isNaN(p2.y)) {
            return;
        }
        linearGradient = new LinearGradient(p1.x, p1.y, p2.x, p2.y, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
        if (matrix != null) {
            linearGradient.setLocalMatrix(matrix);
        }
        if (gradientPaint != null) {
            gradientPaint.setShader(linearGradient);
        }
    }


    /**
     * The fill layer has no stroke. Its rounded-rect node turns the G2 variant off, unlike the
     * edge and inner nodes.
     */
    private void initGradientLight(int shapeType) {
        AppLogger.logDebug("EdgeHighLightEffect", "[initGradientLight]");
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL);
        if(shapeType==1){
            gradientEffect=new CanvasRender.CircleNode(gradientPaint);
        }else if(shapeType==2){
            CanvasRender.RoundRectNode roundRectNode =  new CanvasRender.RoundRectNode(gradientPaint);
            roundRectNode.setUseG2RoundRect(false);
            gradientEffect= roundRectNode;
        }else {
            gradientEffect=new PathOrMeshNode(gradientPaint,useFallback);
        }
        addNode(gradientEffect);
    }

    /**
     * Applies one of four blur, color and stroke-width presets to the inner paint. Any other style
     * leaves the paint with its default color and stroke width and no mask filter. The alpha set
     * here is later replaced by applyAlpha.
     */
    private void configureInnerPaint(int style) {
        if(innerPaint==null){
            return;
        }
        switch (style){
            case 1:
                BlurMaskFilter maskFilter1 = new BlurMaskFilter(blurRadius1, BlurMaskFilter.Blur.NORMAL);
                int axialMaskColor1 = 0x33FFFFFF;
                innerPaint.setColor(axialMaskColor1);
                innerPaint.setStrokeWidth(innerStrokeWidth);
                innerPaint.setMaskFilter(maskFilter1);
                break;
            case 2:
                BlurMaskFilter maskFilter2 = new BlurMaskFilter(blurRadius2, BlurMaskFilter.Blur.NORMAL);
                innerPaint.setMaskFilter(maskFilter2);
                int axialMaskColor2 = 0x66FFFFFF;
                innerPaint.setColor(axialMaskColor2);
                innerPaint.setStrokeWidth(edgeStrokeWidth);
                break;
            case 3:
                BlurMaskFilter maskFilter3 = new BlurMaskFilter(blurRadius3, BlurMaskFilter.Blur.NORMAL);
                innerPaint.setMaskFilter(maskFilter3);
                int color3 = 0xA3FFFFFF;
                innerPaint.setColor(color3);
                innerPaint.setStrokeWidth(outerStrokeWidth);
                break;
            case 4:
                BlurMaskFilter maskFilter4 = new BlurMaskFilter(blurRadius4, BlurMaskFilter.Blur.NORMAL);
                innerPaint.setMaskFilter(maskFilter4);
                int color4 = 0x33FFFFFF;
                innerPaint.setColor(color4);
                innerPaint.setStrokeWidth(glowStrokeWidth);
                break;
        }
    }
    /**
     * Sets or clears the view vibrancy effect, then calls setVibrancyEffect on the edge and inner
     * paints by reflection; the gradient paint is not touched.
     */
    private void applyVibrancy(View view, boolean enable) {
        if (enable) {
            VibrancyUtils.setVibrancyEffectDefault(view, getGroupId(), 1, 2);
        } else {
            VibrancyUtils.clearVibrancyEffect(view, 1, 2);
        }
        if (edgePaint != null) {
            ViewMaterialReflector.invokeMethod(edgePaint, "setVibrancyEffect",
                    new Class<?>[]{boolean.class}, new Object[]{enable});
        }
        if (innerPaint != null) {
            ViewMaterialReflector.invokeMethod(innerPaint, "setVibrancyEffect",
                    new Class<?>[]{boolean.class}, new Object[]{enable});
        }
    }
    /**
     * For circles the inner node is a PathOrMeshNode, because updateGeometry gives it borderPath
     * instead of a radius. It is inserted at index 0, while the other nodes are added with
     * addNode.
     */
    private void initInnerLight(int shapeType, int style) {
        AppLogger.logDebug("EdgeHighLightEffect", "[initInnerLight]");
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.STROKE);
        configureInnerPaint(style) ;
        if (shapeType==1){
            innerEffect =new PathOrMeshNode(innerPaint,useFallback);
        } else if (shapeType==2) {
            innerEffect=new CanvasRender.RoundRectNode(innerPaint);
        }else {
            //Path
            innerEffect=new PathOrMeshNode(innerPaint,useFallback);
        }
        innerEffect.setPostTransformListener(new CanvasRender.PostTransformListener() {
            @Override
            public void onPostTransform(Canvas canvas) {
                if(!clipEnabled){
                    return;
                }

                // updateGeometry moves the inner node up by pathOffsetY and makes it that much
                // taller. Translating back down before clipping lines borderPath up with the
                // unshifted border again.
                if (BorderHighLightEffect.this.shapeType == 2) {
                    canvas.translate(0, pathOffsetY);
                    if(((CanvasRender.RoundRectNode)innerEffect).isUseG2RoundRect()){
                        clipCanvas(canvas, borderPath);
                    }else {
                        canvas.clipPath(borderPath);
                    }
                }else {
                    canvas.clipPath(borderPath);
                }
            }
        });
        addNodeAt(0,innerEffect);
    }

    // 优先通过反射调用 Canvas.clipG2Path，找不到时退回 clipPath
    private void clipCanvas(Canvas canvas, Path path) {
        if (canvas==null|| path==null){
            return;
        }
        if (clipPathMethod==null){
            clipPathMethod = ViewMaterialReflector.findMethodByInstance(canvas, "clipG2Path", new Class[]{Path.class});
        }
        try {
            if (clipPathMethod!=null){
                clipPathMethod.invoke(canvas, path);
            }else {
                canvas.clipPath(path);
            }
        } catch ( Exception e) {
            AppLogger.logError("EdgeHighLightEffect","error: " + e);
        }
    }

    /**
     * Rotates the edge sweep shader about the stored center, then rebuilds the fill gradient with
     * the same matrix when isShow is set. Every exit path must call Trace.endSection so that the
     * trace sections stay balanced.
     */
    private void rotateEdge(float rotationAngle, Shader shader, boolean isShow) {
        if(shader==null || edgeEffect==null){
            return;
        }
        Trace.beginSection("BorderHighLightEffect.rotateEdge");
        // setRotate with 0 degrees resets the shared matrix, so rotations do not pile up across
        // calls.
        rotateMatrix.setRotate(0, centerX, centerY);
        float w = edgeEffect.getWidth();
        float h = edgeEffect.getHeight();
        rotateMatrix.postRotate(rotationAngle, centerX, centerY);
        AppLogger.logDebug("EdgeHighLightEffect", "[rotateEdgeGradient] angle:" + rotationAngle);
        shader.setLocalMatrix(rotateMatrix);
        if (shapeType == 1) {
            float radius = Math.min(edgeEffect.getWidth(), edgeEffect.getHeight()) / 2.0f;
            if (gradientEffect != null && isShow) {
                createCircleGradient(getCurrentSweepPosition(), radius, centerX, centerY, rotateMatrix);
            }
        } else if (shapeType == 2) {
            if (gradientEffect != null && isShow) {
                createRectGradient(getCurrentSweepPosition(), centerX, centerY, w, h, rotateMatrix);
            }
        } else {
            if (pathBounds == null) {
                AppLogger.logError("EdgeHighLightEffect", "[rotateEdgeGradient] mPathRectF is null");
                Trace.endSection();
                return;
            }
            float pathW = pathBounds.width();
            float pathH = pathBounds.height();
            float pathCenterX = pathBounds.centerX();
            float pathCenterY = pathBounds.centerY();
            if (gradientEffect != null && isShow) {
                createRectGradient(getCurrentSweepPosition(), pathCenterX, pathCenterY, pathW, pathH, rotateMatrix);
            }
        }
        Trace.endSection();
    }

    /**
     * Maps progress to at most 153 of 255 alpha. For example, 0.5 gives 76 after truncation.
     * setAlpha replaces the alpha the inner presets put into their colors.
     */
    private void applyAlpha(float progress) {
        if (edgePaint != null) {
            edgePaint.setAlpha((int) (progress * 153));
        }
        if (innerPaint!=null){
            innerPaint.setAlpha((int) (progress * 153));
        }
        if (gradientPaint!=null){
            gradientPaint.setAlpha((int) (progress * 153));
        }
    }

    /**
     * HDR info is set on the edge and inner paints only; the gradient paint is left as it is.
     */
    private void applyVibrancyLevel(boolean enable, float level) {
        if (edgePaint != null) {
            HdrUtils.setPaintHdrInfo(edgePaint, enable, level);
        }
        if (innerPaint != null) {
            HdrUtils.setPaintHdrInfo(innerPaint, enable, level);
        }
    }

    /**
     * Returns without changes when all three styles are 0. Otherwise it drops every node and
     * rebuilds only those with a nonzero style. The new nodes have no size or shader until
     * updateGeometry or setSize runs again.
     */
    public void setShapeType(int shapeType, int edgeStyle, int innerStyle, int gradientStyle) {
        if(edgeStyle==0&&innerStyle==0&& gradientStyle==0){
            AppLogger.logError("EdgeHighLightEffect", "setShapeType error: No configuration parameters are set !");
            return;
        }
        clearNodes();
        edgeEffect = null;
        innerEffect = null;
        gradientEffect = null;
        this.shapeType = shapeType;
        if(gradientStyle!=0){
            initGradientLight(shapeType);
        }
        if(innerStyle !=0){
            initInnerLight(shapeType, innerStyle);
        }
        this.innerStyle = innerStyle;
        if(edgeStyle !=0){
            initEdgeLight(shapeType);
        }
    }

    /**
     * The state and level go to the base class whatever the mode; the view vibrancy is changed
     * only when mode is 0.
     */
    public void setVibrancy(View view, boolean state, int level, int mode) {
        super.setState(state, level);
        vibrancyMode = mode;
        if (vibrancyMode == 0) {
            applyVibrancy(view, state);
        }
    }

    /**
     * Positive offsets are clamped to 0, so the nodes can only be shifted by negative amounts.
     * Because the position is padding minus the offset, mDx=-10 moves a node 10 pixels right.
     */
    public void updateGeometry(int width, int height, float mDx, float mDy) {
        Trace.beginSection("BorderHighLightEffect.onSizeChanged");
        if(mDx>0){mDx=0;}
        if(mDy>0){mDy=0;}
        int w = width - paddingLeft - paddingRight;
        int h = height - paddingTop - paddingBottom;
        // The circle radius uses the unpadded width and height. For example, 300×200 gives radius
        // 100, while the rectangle branch uses the padded w and h.
        float radius = Math.min(width, height) / 2.0f;
        AppLogger.logDebug("EdgeHighLightEffect", "[onSizeChanged]  w:" + width + " h:" + height + "mPaddingLeft:" + paddingLeft + ", mPaddingRight:" + paddingRight + ", mPaddingTop:" + paddingTop + ", mPaddingBottom:" + paddingBottom + ", radius:" + radius);
        float centerX = w / 2.0f;
        float centerY = h / 2.0f;
        //Init sweep gradient
        sweepPositions=computeSegmentStops(centerX,centerY);
        // 初始化 border rect 与 path
        borderRect.set(0f, 0f, w, h);
        borderPath.reset();

        if (shapeType == 1) {
            // The circle nodes are placed at the circle's center, so the path and gradient are
            // built around the origin, and the stored center is reset to 0,0.
            borderPath.addCircle(0, 0, radius, Path.Direction.CW);
            if (edgeEffect !=null){
                ((CanvasRender.CircleNode) edgeEffect).setRadius(radius);
                ((CanvasRender.CircleNode) edgeEffect).setPosition(paddingLeft + radius, paddingTop + radius);
            }
            if (innerEffect !=null){
                ((PathOrMeshNode) innerEffect).setPath(borderPath);
                ((PathOrMeshNode) innerEffect).setPosition(paddingLeft + radius, paddingTop + radius);
            }
            if (gradientEffect !=null){
                ((CanvasRender.CircleNode) gradientEffect).setRadius(radius);
                gradientEffect.setPosition(paddingLeft + radius, paddingTop + radius);
                createCircleGradient(getCurrentSweepPosition(), radius, 0, 0, null);
            }
            this.centerX=0;this.centerY=0;
        } else if (shapeType == 2) {
            borderPath.addRoundRect(borderRect, cornerRadiusX, cornerRadiusY, Path.Direction.CW);
            if (edgeEffect !=null){
                edgeEffect.setSize(w,h);
                edgeEffect.setPosition(paddingLeft-mDx,paddingTop-mDy);
            }
            if (innerEffect !=null){
                if (innerStyle==3){
                    // Math.round rounds halves up, so, for example, an outerStrokeWidth of 6 gives
                    // an offset of 5. The node grows by that amount and moves up by it.
                    pathOffsetY= Math.round(outerStrokeWidth*0.75f);
                } else {
                    pathOffsetY = 0;
                }
                innerEffect.setSize(w,h+ pathOffsetY);
                innerEffect.setPosition(paddingLeft-mDx, paddingTop-pathOffsetY-mDy);
            }
            if (gradientEffect !=null){
                gradientEffect.setSize(w,h);
                gradientEffect.setPosition(paddingLeft-mDx, paddingTop-mDy);
                createRectGradient(getCurrentSweepPosition(), centerX, centerY, w, h, null);
            }
            // Pushes the stored radii onto the rounded-rect nodes that were just resized.
            setCornerRadius(cornerRadiusX, cornerRadiusY);
            this.centerX=centerX;
            this.centerY=centerY;
        } else {
            // The stored center comes from the custom path's bounds. With no custom path set,
            // borderPath stays empty and the sweep shader uses the previous center.
            if (customPath != null){
                borderPath.addPath(customPath);
                if (edgeEffect !=null){
                    ((PathOrMeshNode) edgeEffect).setPath(customPath);
                }
                if (innerEffect !=null){
                    ((PathOrMeshNode) innerEffect).setPath(customPath);
                }
                this.pathBounds = new RectF();
                customPath.computeBounds(pathBounds);
                this.centerX = pathBounds.centerX();
                this.centerY = pathBounds.centerY();
                if (gradientEffect !=null){
                    ((PathOrMeshNode) gradientEffect).setPath(customPath);
                    createRectGradient(getCurrentSweepPosition(), this.centerX, this.centerY, pathBounds.width(), pathBounds.height(), null);
                }
            }else {
                AppLogger.logError("EdgeHighLightEffect", "mPath is null");
            }
        }
        // The sweep shader is rebuilt around this.centerX and this.centerY. It is rotated by
        // rotationAngle minus baseAngle only when rotationAngle is nonzero, and it is set on the
        // edge paint afterwards.
        edgeShader = createSweepShader(this.centerX, this.centerY, sweepColors, sweepPositions);
        if (rotationAngle != 0) {
            rotateEdge(rotationAngle - baseAngle, edgeShader, true);
        }
        if(edgePaint!=null){
            edgePaint.setShader(edgeShader);
        }
        if (highlightActive) {
            applyVibrancyLevel(true, highlightAlpha);
        }
        Trace.endSection();
    }

    /**
     * Doubles the given width, as the constructor does, so the visible half matches it when
     * clipping is on.
     */
    public void setInnerStrokeWidth(float width) {
        if(innerPaint !=null){
            innerPaint.setStrokeWidth(width*2);
        }
    }

    public void setMaskFilter(MaskFilter maskFilter) {
        if(innerPaint !=null){
            innerPaint.setMaskFilter(maskFilter);
        }
    }

    public void setInnerColor(int color) {
        if(innerPaint !=null){
            innerPaint.setColor(color);
        }
    }

    /**
     * Values outside 0–255 are ignored. The next animation step resets the alpha through
     * applyAlpha.
     */
    public void setInnerAlpha(int alpha) {
        if (alpha <= 255 && alpha >= 0 && innerPaint !=null) {
            innerPaint.setAlpha(alpha);
        }
    }

    public void setClipEnabled(boolean state) {
        clipEnabled = state;
    }

    @Override
    public void draw(Canvas canvas) {
        Trace.beginSection("BorderHighLightEffect.draw");
        super.draw(canvas);
        Trace.endSection();
    }

    @Deprecated
    public void setLegacyPadding(int pl, int pr) {

    }

    /**
     * Always stores the radii for the next updateGeometry, but applies them at once only to nodes
     * that are RoundRectNode instances.
     */
    public void setCornerRadius(float rx, float ry) {
        cornerRadiusX = rx;
        cornerRadiusY = ry;
        if (edgeEffect instanceof CanvasRender.RoundRectNode) {
            ((CanvasRender.RoundRectNode)edgeEffect).setRadii(rx, ry);
        }
        if (innerEffect instanceof CanvasRender.RoundRectNode) {
            ((CanvasRender.RoundRectNode)innerEffect).setRadii(rx, ry);
        }
        if (gradientEffect instanceof CanvasRender.RoundRectNode) {
            ((CanvasRender.RoundRectNode)gradientEffect).setRadii(rx, ry);
        }
    }

    /**
     * When enabled, forwards the size to the base class and then rebuilds the geometry with zero
     * offsets.
     */
    @Override
    public void setSize(int width, int height, int mDx, int mDy) {
        if(sizeChangeEnabled){
            super.setSize(width, height, mDx, mDy);
            AppLogger.logDebug("EdgeHighLightEffect", "[onSizeChanged] w:" + width + ", h:" + height + ", oldw:" + mDx + ", oldh:" + mDy + ", mShapeType:" + shapeType);
            updateGeometry(width,height,0,0);
        }
    }
}
