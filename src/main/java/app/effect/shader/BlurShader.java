/*
 * Wraps the blur shader resource and sets its size, blur radius and input shader by name; the
 * child shader is bound under the name inputShader.
 */
package app.effect.shader;

import app.ball.color.ColorBallResourceIds;

import android.content.Context;
import android.graphics.Shader;

import com.vivo.systemlighteffect.base.ResourceRuntimeShader;

public class BlurShader extends ResourceRuntimeShader{

    public BlurShader(Context context) {
        super(context, ColorBallResourceIds.blurShader);
    }

    public void setSize(float width, float height) {
        setFloatUniform("uSize", width, height);
    }

    public void setInputShader2(Shader inputShader) {
        setInputShader("inputShader", inputShader);
    }

    public void setBlurRadius(float blurRadius){
        setFloatUniform("blurRadius", blurRadius);
    }
}
