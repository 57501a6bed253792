/*
 * Per-layer host operations keyed by an int id: position, RenderParams, child binding, Paint setup
 * and Shader creation.
 */
package app.effect.callback;

import app.ball.color.curve.RenderParams;

import android.graphics.Paint;
import android.graphics.Shader;

public interface EffectLayerHost {
    void setPosition(int id, float positionX, float positionY);
    void applyParams(int id, RenderParams params);
    void bindChild(int id, Invalidatable invalidatable);
    void applyPaint(int id, Paint paint, RenderParams params);
    Shader createShader(int id);
}
