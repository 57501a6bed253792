/*
 * RuntimeShader compiled from source text that ResourceReader reads from a raw resource. Its
 * setters push alpha ramp stops, an overall alpha and a size into named uniforms.
 */
package app.effect.shader;

import app.ball.color.ColorBallResourceIds;

import app.render.util.ResourceReader;

import android.content.Context;
import android.graphics.RuntimeShader;

public class AlphaRampShader extends RuntimeShader {
    public AlphaRampShader(Context context) {
        super(ResourceReader.readRawResource(context, ColorBallResourceIds.alphaRampShaderId));
    }
    
    /**
     * Each name must match a uniform declared in the shader source, since RuntimeShader rejects
     * unknown names with IllegalArgumentException.
     */
    public void setStops(float startPos, float midPos, float endPos, float startAlpha, float midAlpha, float endAlpha) {
        setFloatUniform("startPos", startPos);
        setFloatUniform("midPos", midPos);
        setFloatUniform("endPos", endPos);
        setFloatUniform("startAlpha", startAlpha);
        setFloatUniform("midAlpha", midAlpha);
        setFloatUniform("endAlpha", endAlpha);
    }

    public void setAlpha(float alpha) {
        setFloatUniform("uAlpha", alpha);
    }
    
    public void setSize(float width, float height) {
        setFloatUniform("size", width, height);
    }
}
