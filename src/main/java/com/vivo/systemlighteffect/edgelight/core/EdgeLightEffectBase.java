/*
 * Draws one edge-light layer through a single render node whose paint takes its shader and stroke
 * setup from an EffectLayerHost, keyed by the subclass's render type. Call initialize once before
 * the geometry setters touch the renderer. It picks either the host shader or a BlurShader fed by
 * that shader, sizes the stroke from lightLength, builds the node with createRenderer, then runs
 * onRenderReady and updateShape. posX and posY hold the last position, which is forwarded to the
 * host and, on the blur path, to the blur shader.
 */
package com.vivo.systemlighteffect.edgelight.core;

import app.render.util.HdrUtils;

import app.ball.color.curve.RenderParams;
import app.effect.callback.EffectLayerHost;
import app.effect.callback.Invalidatable;
import app.effect.shader.BlurShader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;

public abstract class EdgeLightEffectBase {
    protected final Paint paint = new Paint();
    protected final RenderParams strokeParams = new RenderParams();
    /**
     * Read by the blur shader on every pre-draw, so a change takes effect on the next frame.
     */
    protected int blurRadius = 12;
    /**
     * initialize copies this into strokeParams as the scale, and subclasses also pass it to the
     * host in updateShape.
     */
    protected float lightLength = 60.0f;
    protected float posX;
    protected float posY;
    public CanvasRender.RenderNode2 renderer;
    public EffectLayerHost host;
    protected boolean initialized = false;
    /**
     * When true and the host returns a shader, the paint draws through a BlurShader that wraps the
     * host shader instead of using the host shader directly.
     */
    protected boolean useLightShader = false;
    protected BlurShader lightShader;

    protected abstract int getRenderType();

    public abstract void applyParams(Invalidatable source);

    protected abstract CanvasRender.RenderNode2 createRenderer(Paint paint, boolean useG2RoundRect);

    protected void onRenderReady() {
    }

    protected abstract void updateShape();

    public EdgeLightEffectBase(EffectLayerHost host) {
        this.host = host;
    }

    public void initialize(Context context, boolean useG2RoundRect) {
        // With a null host shader, neither branch runs and the paint keeps no shader.
        Shader shader = this.host.createShader(getRenderType());
        if (this.useLightShader && shader != null) {
            initShader(context);
        } else if (shader != null) {
            this.paint.setShader(shader);
        }
        // The scale must be set before applyPaint, because EdgeLightPaintAdapter reads it there as
        // the stroke width.
        this.strokeParams.setScale(this.lightLength);
        this.host.applyPaint(getRenderType(), this.paint, this.strokeParams);
        // The node is built after the paint is fully configured, so it draws with the final style
        // and shader.
        this.renderer = createRenderer(this.paint, useG2RoundRect);
        if (this.useLightShader && shader != null) {
            // Refresh the blur shader's input before each draw.
            this.renderer.setPreDrawListener(canvas -> onPreDraw(canvas));
        }
        onRenderReady();
        // updateShape pushes the geometry to the host once the node exists; initialized is set
        // last so setters before this point only store values.
        updateShape();
        this.initialized = true;
    }

    public void setPosition(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
        this.host.setPosition(getRenderType(), posX, posY);
        if (this.useLightShader) {
            this.lightShader.setSize(this.posX, this.posY);
        }
    }

    private void initShader(Context context) {
        this.lightShader = new BlurShader(context);
        this.paint.setShader(this.lightShader);
    }

    private void onPreDraw(Canvas canvas) {
        updateShader();
    }

    private void updateShader() {
        // The host shader is fetched again on each draw; if it or lightShader is null, the blur
        // shader is left as it was.
        Shader standard = this.host.createShader(getRenderType());
        if (this.lightShader != null && standard != null) {
            this.lightShader.setInputShader2(standard);
            this.lightShader.setSize(this.posX, this.posY);
            this.lightShader.setBlurRadius(this.blurRadius);
        }
    }

    public void setOpacity(boolean hasEdgeColor, float opacity) {
        HdrUtils.setPaintHdrInfo(this.paint, hasEdgeColor, opacity);
    }
}
