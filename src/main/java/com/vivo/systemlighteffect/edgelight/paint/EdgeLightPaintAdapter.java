/*
 * Acts as the EffectLayerHost for edge-light layers by being a BallShader itself. createShader
 * returns this instance for every type, so each layer paints with this one shader. The other
 * callbacks copy RenderParams values and point sources into the shader's setters. Type 4 is filled
 * with DARKEN blending and uses a rect covering the whole area; all other types are stroked with
 * the params scale as the width.
 */
package com.vivo.systemlighteffect.edgelight.paint;

import app.ball.color.curve.RenderParams;
import app.effect.callback.EffectLayerHost;
import app.effect.callback.Invalidatable;
import app.effect.callback.ShapePointsSource;
import app.effect.shader.BallShader;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;
import android.graphics.Shader;

public class EdgeLightPaintAdapter extends BallShader implements EffectLayerHost {
    public EdgeLightPaintAdapter(Context context) {
        super(context);
    }

    @Override
    public void applyPaint(int renderType, Paint paint, RenderParams params) {
        // Type 4 returns before any stroke width is set.
        if (renderType == 4) {
            paint.setStyle(Paint.Style.FILL);
            paint.setBlendMode(BlendMode.DARKEN);
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        // This is the scale that EdgeLightEffectBase sets from lightLength just before calling
        // applyPaint.
        paint.setStrokeWidth(params.getScale());
    }

    @Override
    public void bindChild(int renderType, Invalidatable child) {
        // Any child that is not a ShapePointsSource leaves the shader unchanged.
        if (!(child instanceof ShapePointsSource)) {
            return;
        }
        ShapePointsSource shapePoints = (ShapePointsSource) child;
        setBallPos(shapePoints.getWeights());
        setBallCenterColor(shapePoints.getColors());
        setBallEdgeColor(shapePoints.getPoints());
        setBackColor(shapePoints.getOffsets());
    }

    @Override
    public Shader createShader(int renderType) {
        // Every type and layer gets this same instance, so layers sharing an adapter also share
        // its state, and the last applyParams call wins.
        return this;
    }

    @Override
    public void applyParams(int renderType, RenderParams params) {
        setStrokeWidth(params.getScale());
        setDrawStrokeType(params.getType());
        // Self-computed color is off for types 2, 3 and 4, and on for every other type.
        setColorComputeBySelf(renderType != 2 && renderType != 3 && renderType != 4);
        setRectParam(params.getColor());
        // Type 1 sets the radius from brightness, type 4 sets neither, and all other types set the
        // stroke position from the transform.
        if (renderType == 1) {
            setRadius(params.getBrightness());
        } else if (renderType != 4) {
            setStrokePos(params.getTransform());
        }
    }

    @Override
    public void setPosition(int renderType, float x, float y) {
        setGlobalSize(x, y);
        if (renderType == 4) {
            // For type 4, the rect spans from the origin to (x, y), replacing the rect set by
            // applyParams.
            setRectParam(new float[]{0.0f, 0.0f, x, y});
        }
    }
}
