package app.effect.shader;

import app.ball.color.ColorBallResourceIds;
import app.effect.render.util.ShaderLoader;

import android.content.Context;
import android.graphics.RuntimeShader;

/**
 * Two float uniform setters for the shadow shader loaded from a resource.
 */
public class ShadowShader extends RuntimeShader {
    public ShadowShader(Context context) {
        super(ShaderLoader.loadShader(context, ColorBallResourceIds.shadowShader));
    }

    public void setShadowIntensity(float value) {
        setFloatUniform("uShadowIntensity", value);
    }

    public void setShadowSize(float value) {
        setFloatUniform("uShadowSize", value);
    }
}
