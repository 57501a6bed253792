/*
 * Draws one circle node whose paint, built entirely in the constructor, carries a radial gradient,
 * a normal blur mask and HDR info with ratio 1.2. Both gradient colours are opaque white, so the
 * soft edge comes from the blur mask rather than the gradient.
 */
package com.vivo.systemlighteffect.ambientlight;

import app.render.util.HdrUtils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;

public class CircleAmbientLightEffect extends BaseCanvasEffect {

    // 渐变色起始颜色
    private int startColor = Color.parseColor("#ffffff");
    // 渐变色结束颜色
    private int endColor = Color.parseColor("#ffffff");
    // 渐变位置，这里是起始与结束
    private float[] gradientStops = new float[]{0.0f, 1.0f};
    // 渐变色透明度
    private int startAlpha = 255;
    private int endAlpha = 255;
    /**
     * Built once from the colour and alpha fields above, which are initialised first. Changing
     * those fields later does not update this array or the shader.
     */
    private int[] gradientColors = new int[]{Color.argb(startAlpha, Color.red(startColor), Color.green(startColor), Color.blue(startColor)),
            Color.argb(endAlpha, Color.red(endColor), Color.green(endColor), Color.blue(endColor))};
    // 渐变模糊半径
    private float blurRadius = 100;

    private Paint gradientPaint = new Paint();

    private CanvasRender.CircleNode circleShape;

    private float hdrRatio = 1.2f;

    private float radius = 150;


    public CircleAmbientLightEffect(Context context) {
        super(context);
        // The node radius is the literal 150 while the gradient uses the radius field, so changing
        // one does not change the other.
        circleShape = new CanvasRender.CircleNode(gradientPaint);
        circleShape.setRadius(150);
        Shader gradientShader = new RadialGradient(0, 0,
                radius, gradientColors, gradientStops, Shader.TileMode.CLAMP);
        HdrUtils.setPaintHdrInfo(gradientPaint, true, hdrRatio);
        gradientPaint.setShader(gradientShader);

        // The 100 px blur spreads the circle's edge well beyond its 150 radius.
        gradientPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        addNode(circleShape);
    }




}
