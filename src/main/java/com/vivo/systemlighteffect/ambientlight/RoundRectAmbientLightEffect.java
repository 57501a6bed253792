/*
 * Builds a single soft white glow: a rounded rectangle node with corner radius 50 whose paint
 * carries a white linear gradient fading from alpha 127 to alpha 13 and a normal blur mask of
 * radius 100. All configuration happens in the constructor, which ends by adding the node to the
 * effect.
 */
package com.vivo.systemlighteffect.ambientlight;

import app.render.util.HdrUtils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;

public class RoundRectAmbientLightEffect extends BaseCanvasEffect {

    private int startColor;
    private int endColor;
    private Shader gradientShader;
    private int startAlpha = 127;
    private int endAlpha = 13;

    private float blurRadius;
    private float cornerRadius;
    private float gradientWidth;
    private float gradientHeight;
    private float strokeWidth;
    private CanvasRender.RoundRectNode shadowNode;
    private Paint paint;

    public RoundRectAmbientLightEffect(Context context) {
        super(context);
        startColor = Color.parseColor("#ffffff");
        // Rebuilds the start color with startAlpha while keeping its red, green and blue, so white
        // becomes 0x7FFFFFFF; the end color below becomes 0x0DFFFFFF the same way.
        int startColorWithAlpha = Color.argb(startAlpha,
                Color.red(startColor), Color.green(startColor), Color.blue(startColor));
        endColor = Color.parseColor("#ffffff");
        int endColorWithAlpha = Color.argb(endAlpha,
                Color.red(endColor), Color.green(endColor), Color.blue(endColor));
        blurRadius = 100f;
        cornerRadius = 50f;
        strokeWidth = 8f;
        paint = new Paint();
        shadowNode = new CanvasRender.RoundRectNode(paint);
        shadowNode.setRadii(cornerRadius, cornerRadius);
        shadowNode.setUseG2RoundRect(true);

        gradientShader = new LinearGradient(
                0f, 0f,
                gradientWidth, gradientHeight,
                startColorWithAlpha, endColorWithAlpha,
                Shader.TileMode.CLAMP);
        HdrUtils.setShaderHdrInfo(gradientShader, true, strokeWidth);
        paint.setShader(gradientShader);
        paint.setAntiAlias(true);
        // NORMAL blurs both inside and outside the shape's edge, which spreads the gradient fill
        // into a halo around the rectangle.
        BlurMaskFilter blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(blurFilter);
        addNode(shadowNode);
    }
}
