/*
 * RuntimeShader built from raw-resource source text, exposing a single feather uniform.
 */
package app.effect.shader;

import app.ball.color.ColorBallResourceIds;

import app.render.util.ResourceReader;

import android.content.Context;
import android.graphics.RuntimeShader;

public class FeatherShader extends RuntimeShader {
    public FeatherShader(Context context) {
        super(ResourceReader.readRawResource(context, ColorBallResourceIds.featherShaderId));
    }
    
    public void setFeather(float feather) {
        setFloatUniform("feather", feather);
    }
}
