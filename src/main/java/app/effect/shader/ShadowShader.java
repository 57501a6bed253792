/*
 * Compiles the shadow shader from a raw resource and sets its intensity and size; each setter
 * writes one float uniform by name.
 */
package app.effect.shader;

import app.ball.color.ColorBallResourceIds;
import app.render.util.ResourceReader;

import android.content.Context;
import android.graphics.RuntimeShader;

public class ShadowShader extends RuntimeShader {
    public ShadowShader(Context context) {
        super(ResourceReader.readRawResource(context, ColorBallResourceIds.shadowShader));
    }

    public void setShadowIntensity(float value) {
        setFloatUniform("uShadowIntensity", value);
    }

    public void setShadowSize(float value) {
        setFloatUniform("uShadowSize", value);
    }
}
