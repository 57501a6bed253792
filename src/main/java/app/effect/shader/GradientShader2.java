/*
 * Wraps the gradient shader resource and sets its alpha, size, hump arrays, gradient factors and
 * base level by uniform name. Nothing is cached in Java, so each call overwrites the previous
 * value in the shader.
 */
package app.effect.shader;

import app.ball.color.ColorBallResourceIds;

import android.content.Context;

import com.vivo.systemlighteffect.base.ResourceRuntimeShader;

public class GradientShader2 extends ResourceRuntimeShader {

    public GradientShader2(Context context) {
        super(context, ColorBallResourceIds.gradientShader);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }

    public void setSize(float width, float height) {
        setFloatUniform("uSize", width, height);
    }

    /**
     * Sets X positions and heights in one call, so both arrays are updated together.
     */
    public void setHump(float[] uHumpX, float[] uHumpHeight) {
        setFloatUniform("uHumpX", uHumpX);
        setFloatUniform("uHumpHeight", uHumpHeight);
    }

    public void setHumpSigma(float[] uHumpSigma) {
        setFloatUniform("uHumpSigma", uHumpSigma);
    }

    public void setGradientFactor(float gradientFactor) {
        setFloatUniform("uGradientFactor", gradientFactor);
    }

    public void setBaseLevel(float baseLevel) {
        setFloatUniform("uBaseLevel", baseLevel);
    }

    /**
     * This uniform name has no u prefix, unlike the others in this class.
     */
    public void setDownGradientFactor(float gradientFactor) {
        setFloatUniform("downGradientFactor", gradientFactor);
    }
}
