/*
 * Draws a glowing rounded bar, 200 wide and 30 high with corner radii of 50, inside a BlurNode.
 * The bar's paint uses an AGSL shader from a raw resource with white inner and outer colours at
 * alpha 0.8 and 0.1 and blend 1. Its size uniform matches the bar's dimensions, and the blur group
 * is resized with the effect.
 */
package com.vivo.systemlighteffect.ambientlight;

import app.ball.color.ColorBallResourceIds;
import app.render.util.ResourceReader;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;

public class CustomSquareAmbientEffect extends BaseCanvasEffect {

    CanvasRender.RoundRectNode squareShape;

    RuntimeShader squareShader;

    float size = 200;
    float edgeWidth = 30;

    private CanvasRender.BlurNode shapeGroup;


    public CustomSquareAmbientEffect(Context context) {
        super(context);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        squareShape =  new CanvasRender.RoundRectNode(paint);
        // size is the width and edgeWidth the height, giving 200 by 30; the radii size/4 are 50.
        squareShape.setSize(size, edgeWidth);
        squareShape.setRadii(size/4, size/4);
        squareShape.setPosition(0, 0);
        squareShader = createGlowShader(5, ResourceReader.readRawResource(context, ColorBallResourceIds.resourceId18));
        // Set after createGlowShader, which sets only the colour and blend uniforms.
        squareShader.setFloatUniform("size", size, edgeWidth);
        paint.setShader(squareShader);

        shapeGroup = new CanvasRender.BlurNode(2f, 69);
        addNode(shapeGroup);
        shapeGroup.addChild(squareShape);
    }



    //创建发光着色器
    private RuntimeShader createGlowShader(float blurRadius, String AGSL) {
        RuntimeShader shader = new RuntimeShader(AGSL);

        // 设置内部和外部颜色
        shader.setFloatUniform("innerColor", 1f, 1.0f, 1.0f, 0.8f);  // 白色，透明度0.8
        shader.setFloatUniform("outerColor", 1f, 1.0f, 1.0f, 0.1f);  // 半透明的白色
        shader.setFloatUniform("blend", 1f);
        return shader;
    }

    @Override
    public void setSize(int w, int h, int oldw, int oldh) {
        super.setSize(w, h, oldw, oldh);
        // The blur group is sized only here, so it has no size from this class until the first
        // setSize call.
        shapeGroup.setSize(w, h);
    }
}
