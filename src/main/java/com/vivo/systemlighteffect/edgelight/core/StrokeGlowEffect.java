/*
 * Renders a render-type-1 edge light as a rounded-rectangle node, and its rectangle fields feed
 * both the node and the stroke params sent to the host. Before initialize, setGeometry only stores
 * values, which createRenderer then reads. After initialize, it also resizes and moves the node
 * and resends the params. setStrokeWidth switches to a mode where the rectangle spans from the
 * origin to the current position, and setPosition reapplies that mode on each move.
 */
package com.vivo.systemlighteffect.edgelight.core;

import android.graphics.Paint;

import app.effect.callback.EffectLayerHost;
import app.effect.callback.Invalidatable;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;

public class StrokeGlowEffect extends EdgeLightEffectBase {
    private float cornerRadius;
    private float rectHeight;
    private float rectWidth;
    private float rectLeft = 0.0f;
    private float rectTop = 0.0f;
    private boolean strokeEnabled = false;

    @Override
    protected int getRenderType() {
        // EdgeLightPaintAdapter gives type 1 its own branch in applyParams and lets the shader
        // compute color itself.
        return 1;
    }

    public StrokeGlowEffect(EffectLayerHost host) {
        super(host);
    }

    @Override
    protected CanvasRender.RenderNode2 createRenderer(Paint paint, boolean useG2RoundRect) {
        CanvasRender.RoundRectNode roundRectNode = new CanvasRender.RoundRectNode(paint, this.rectLeft, this.rectTop, this.rectWidth, this.rectHeight, this.cornerRadius, this.cornerRadius);
        roundRectNode.setUseG2RoundRect(useG2RoundRect);
        return roundRectNode;
    }

    @Override // com.vivo.systemlighteffect.edgelight.core.EdgeLightEffectBase
    public void setPosition(float posX, float posY) {
        super.setPosition(posX, posY);
        // Example: setStrokeWidth(8) at position (100, 50) gives rect 0,0,100,50 with radius 8; a
        // later setPosition(200, 80) rebuilds it as 0,0,200,80 and keeps radius 8.
        if (this.strokeEnabled) {
            setStrokeWidth(this.cornerRadius);
        }
    }

    @Override
    protected void updateShape() {
        this.strokeParams.configure(this.rectLeft, this.rectTop, this.rectWidth, this.rectHeight, this.lightLength, 1, null, this.cornerRadius);
        this.host.applyParams(getRenderType(), this.strokeParams);
    }

    @Override
    public void applyParams(Invalidatable source) {
        // The adapter host only uses sources that implement ShapePointsSource and ignores the
        // rest.
        this.host.bindChild(getRenderType(), source);
    }

    public StrokeGlowEffect setGeometry(float left, float top, float width, float height, float cornerRadius) {
        this.rectLeft = left;
        this.rectTop = top;
        this.rectWidth = width;
        this.rectHeight = height;
        this.cornerRadius = cornerRadius;
        // renderer is null until initialize, so this guard is what allows geometry to be set
        // before initialize.
        if (this.initialized) {
            this.renderer.setSize(width, height);
            this.renderer.setPosition(left, top);
            ((CanvasRender.RoundRectNode) this.renderer).setRadii(cornerRadius, cornerRadius);
            updateShape();
        }
        return this;
    }

    public StrokeGlowEffect setStrokeWidth(float strokeWidth) {
        this.strokeEnabled = true;
        setGeometry(0.0f, 0.0f, this.posX, this.posY, strokeWidth);
        return this;
    }
}
