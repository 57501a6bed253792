/*
 * Renders an edge glow from two mesh layers that share one stroke mesh. A shadow-shaded layer is
 * drawn directly, and then a wave-shaded flow layer, registered as a node, is drawn inside an
 * offscreen layer. When the base class signals ready, updateLayers builds the mesh and gives
 * identical vertex data to both layers. Animation 1001 raises a shared fade level and 1002 lowers
 * it. Both also advance the wave phase, so the flow keeps moving while it fades out.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import app.effect.shader.WaveShader;
import app.effect.shader.ShadowShader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.canvasrender.StrokeMeshBuilder;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;
import ui.animation.core.AnimationParams;
import app.render.util.TraceUtils;

public class FullRandomFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {

    private WaveShader flowShader = null;
    private ShadowShader colorShader = null;
    private CanvasRender.MeshNode flowLayer = null;
    private CanvasRender.MeshNode colorLayer = null;
    /**
     * This is the wave phase gained per second of animation time.
     */
    private float flowSpeed = 0.4f;
    /**
     * The same value sets the mesh width in createPathData, the shader's flow width and the
     * offscreen-layer padding in drawNodes.
     */
    private float outerMargin = 200f;
    private final float[] flowColors = {1.0f, 0.1f, 1.0f, 0.2f};
    private final float[] fadeColors = {1.0f, 0.0f, 1.0f, 0.24f};
    private float fadeLevel = 0;
    private float flowPhase = 0;

    public FullRandomFlowOuterGrowEffect(Context context) {
        super(context, 101, 1.0f, 200f);
        initColorShader();
        initFlowShader();

        initEffect();
        setGlowRadius(2f);
        setGlowAlpha(40f);

        setOnReadyListener(() -> updateLayers());
        // A duration of Integer.MAX_VALUE keeps this animation running indefinitely, and fadeIn
        // caps the level at 1.
        addAnimation(1001, new AnimationParams(0, Integer.MAX_VALUE, (fraction, deltaTime) -> fadeIn(fraction, deltaTime)));
        // The 500 ms duration matches the deltaTime/500 step, so a level of 1 reaches 0 by the
        // end.
        addAnimation(1002, new AnimationParams(0, 500, (fraction, deltaTime) -> fadeOut(fraction, deltaTime)));
    }

    private void initFlowShader() {
        flowShader = new WaveShader(context);
        flowShader.setPos(flowPhase);
        flowShader.setAlpha(fadeLevel);
        flowShader.setFlowWidth(outerMargin);
        flowShader.setHighlightWaveAmplitude(20f);
        flowShader.setHighlightControlPoints(flowColors);
        flowShader.setDiffusionEnable(1.0f);
        flowShader.setDiffusionHeight(36);
        flowShader.setDifControlPoints(fadeColors);
        Paint paint = new Paint();
        paint.setShader(flowShader);
        flowLayer = new CanvasRender.MeshNode(paint);
        addNode(flowLayer);
    }

    // the color layer is drawn directly in drawContent, not added as a node
    private void initColorShader() {
        colorShader = new ShadowShader(context);
        colorShader.setShadowSize(0.10f);
        colorShader.setShadowIntensity(0.30f);
        Paint paint = new Paint();
        paint.setShader(colorShader);
        colorLayer = new CanvasRender.MeshNode(paint);
    }

    private void updateLayers() {
        // When the builder yields no vertices, both layers keep their previous mesh, but the
        // layout is still updated.
        StrokeMeshBuilder data = createPathData(5f, outerMargin, true);
        if (data.getVertices() != null) {
            flowLayer.setVertices(data.getVertices());
            flowLayer.setTexCoords(data.getTexCoords());
            flowLayer.setIndices(data.getIndices());
            colorLayer.setVertices(data.getVertices());
            colorLayer.setTexCoords(data.getTexCoords());
            colorLayer.setIndices(data.getIndices());
        }
        updateLayout();
    }

    private void fadeOut(float fraction, int deltaTime) {
        // The wave keeps moving while fading, but unlike fadeIn this does not call
        // flowShader.update.
        fadeLevel = Math.max(0, fadeLevel - (deltaTime / 500f));
        flowPhase += deltaTime / 1000f * flowSpeed;
        flowShader.setAlpha(fadeLevel);
        flowShader.setPos(flowPhase);
        advanceShader();
    }

    private void fadeIn(float fraction, int deltaTime) {
        // A 16 ms frame raises the level by 0.032 and the phase by 16/1000 × 0.4 = 0.0064. The
        // level reaches 1 after 500 ms.
        fadeLevel = Math.min(1, fadeLevel + (deltaTime / 500f));
        flowPhase += deltaTime / 1000f * flowSpeed;
        flowShader.setAlpha(fadeLevel);
        flowShader.setPos(flowPhase);
        flowShader.update(deltaTime);
        advanceShader();
    }

    @Override
    protected void drawNodes(Canvas canvas) {
        // The color layer goes straight onto the canvas, below and outside the offscreen layer
        // that the registered nodes share.
        TraceUtils.traceBegin(colorLayer.getTypeName());
        colorLayer.draw(canvas);
        TraceUtils.traceEnd();
        // The padding is outerMargin on every side, the same width the shared mesh was built with.
        // The nodes are composited back at restore.
        canvas.saveLayer(getLeft() - outerMargin,
                getTop() - outerMargin,
                getRight() + outerMargin,
                getBottom() + outerMargin,
                null, Canvas.ALL_SAVE_FLAG);
        super.drawNodes(canvas);
        canvas.restore();
    }
}
