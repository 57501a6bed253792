/*
 * Resource-backed runtime shader for an arc effect. Each setter writes one named uniform: time,
 * displacement speed, inner and outer radius, movement flag, brightness, colour and resolution.
 */
package app.effect.shader;

import app.ball.color.ColorBallResourceIds;

import android.content.Context;

import com.vivo.systemlighteffect.base.ResourceRuntimeShader;

public class ArcEffectShader extends ResourceRuntimeShader {

    public ArcEffectShader(Context context) {
        super(context, ColorBallResourceIds.arcShaderId);
    }

    public void setDisplacementSpeed(float displacementSpeed) {
        setFloatUniform("displacementSpeed", displacementSpeed);
    }

    public void setTime(float time) {
        setFloatUniform("iTime", time);
    }

    public void setInsideRadius(float insideRadius) {
        setFloatUniform("insideRadius", insideRadius);
    }

    public void setArcMoving(boolean arcMoving) {
        // The shader takes an int flag, so the boolean is sent as 1 or 0.
        setIntUniform("isArcMoving", arcMoving ? 1 : 0);
    }

    public void setBrightness(float brightness) {
        setFloatUniform("brightness", brightness);
    }

    public void setColor(float[] color) {
        // The array length has to match the declared size of the color uniform.
        setFloatUniform("color", color);
    }

    public void setOuterRadius(float outerRadius) {
        setFloatUniform("outerRadius", outerRadius);
    }

    public void setResolution(float width, float height) {
        setFloatUniform("iResolution", width, height);
    }
}
