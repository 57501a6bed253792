/*
 * Resource-backed runtime shader for a diffusion effect. It takes colour as a packed ARGB int or
 * as separate channels, plus position, size, scales, gradient width, outer alpha and an effect
 * type.
 */
package app.effect.shader;

import app.ball.color.ColorBallResourceIds;

import android.content.Context;

import com.vivo.systemlighteffect.base.ResourceRuntimeShader;

public class DiffusionShader extends ResourceRuntimeShader {
    public DiffusionShader(Context context) {
        super(context, ColorBallResourceIds.diffusionShaderId);
    }
    
    public void setColor(int color) {
        // Masking with 0xFF undoes the sign extension of >>, so 0x80FF0000 gives alpha 128, red
        // 255, green 0 and blue 0.
        int alpha = (color >> 24) & 0xFF;
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;
        setColorRgba(red, green, blue, alpha);
    }
    
    public void setColorRgba(int red, int green, int blue, int alpha) {
        // Channels are scaled from 0..255 to 0..1, so alpha 128 becomes about 0.502.
        setFloatUniform("uColor", red / 255.0f, green / 255.0f, blue / 255.0f, alpha / 255.0f);
    }
    
    public void setDiffusionHeightScale(float diffusionHeightScale) {
        setFloatUniform("uDiffusionHeightScale", diffusionHeightScale);
    }
    
    public void setDiffusionInGradientWidth(float diffusionInGradientWidth) {
        setFloatUniform("uDiffusionInGradientWidth", diffusionInGradientWidth);
    }
    
    public void setDiffusionPos(float x, float y) {
        setFloatUniform("uDiffusionPos", x, y);
    }
    
    public void setDiffusionSize(float width, float height) {
        setFloatUniform("uDiffusionSize", width, height);
    }
    
    public void setDiffusionWidthScale(float widthScale) {
        setFloatUniform("uDiffusionWidthScale", widthScale);
    }
    
    public void setOuterAlpha(float alpha) {
        setFloatUniform("uOuterAlpha", alpha);
    }

    public void setEffectType(int type) {
         setIntUniform("uEffectType", type);
    }
}
