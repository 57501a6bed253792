package app.effect.shader;

import app.ball.color.ColorBallResourceIds;

import app.ball.common.util.ShaderSourceLoader;

import android.content.Context;
import android.graphics.RuntimeShader;

/**
 * Loads its source directly instead of through ResourceRuntimeShader.
 */
public class FeatherShader extends RuntimeShader {
    public FeatherShader(Context context) {
        super(ShaderSourceLoader.loadShaderSource(context, ColorBallResourceIds.featherShaderId));
    }
    
    /**
     * Controls the softness of the edge falloff.
     */
    public void setFeather(float feather) {
        setFloatUniform("feather", feather);
    }
}
