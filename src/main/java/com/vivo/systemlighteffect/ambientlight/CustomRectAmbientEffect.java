/*
 * Draws one rounded rectangle, 400 by 200 with both corner radii 400/3 (about 133.3). It is filled
 * by an AGSL gradient shader from a raw resource and has a 50 px normal blur mask and HDR info
 * with ratio 1.2 on its paint. createBlurShader compiles the shader and loads a two-stop red
 * gradient whose alpha falls from 0.8 to 0.2. The constructor then sets direction 0, a size
 * matching the rectangle and uAlpha 0. draw wraps the base drawing in a trace section.
 */
package com.vivo.systemlighteffect.ambientlight;

import app.ball.color.ColorBallResourceIds;
import app.ambient.vibrancy.FloatArrayUtils;
import app.render.util.HdrUtils;
import app.render.util.ResourceReader;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.os.Trace;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;

public class CustomRectAmbientEffect extends BaseCanvasEffect {

    CanvasRender.RoundRectNode rectShape;

    RuntimeShader blurShader;

    float width2 = 400;
    float height2 = 200;

    public CustomRectAmbientEffect(Context context) {
        super(context);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        rectShape = new CanvasRender.RoundRectNode(paint);
        rectShape.setSize(width2, height2);
        rectShape.setRadii(width2 / 3, width2 / 3);
        rectShape.setPosition(0, 0);
        blurShader = createBlurShader(5, ResourceReader.readRawResource(context, ColorBallResourceIds.resourceId08));
        // These uniforms are set after createBlurShader returns, so they apply on top of the
        // gradient setup.
        blurShader.setIntUniform("direction", 0);
        blurShader.setFloatUniform("size", width2, height2);
        blurShader.setFloatUniform("uAlpha", 0);
        paint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.NORMAL));
        HdrUtils.setPaintHdrInfo(paint, true, 1.2f);
        paint.setShader(blurShader);
        addNode(rectShape);
    }


    //创建模糊着色器
    private RuntimeShader createBlurShader(float blurRadius, String AGSL) {
        RuntimeShader shader = new RuntimeShader(AGSL);

        // 设置颜色渐变
        float[][] colors = {
                {1.0f, 0.0f, 0.0f, 0.8f},    // 红色，透明度0.8
                {1.0f, 0.0f, 0.0f, 0.2f}   // 红色，透明度0.2
        };

        float[] stops = {0.0f, 1.0f};

        // 颜色数量
        int colorCount = 2;
        shader.setIntUniform("colorCount", colorCount);
        // With colorCount 2 the uniform names become "colors2" and "steps2"; they receive the two
        // RGBA rows flattened by FloatArrayUtils.flatten and the two stops 0 and 1.
        shader.setFloatUniform("colors"+colorCount, FloatArrayUtils.flatten(colors));
        shader.setFloatUniform("steps"+colorCount, stops);
        // 设置模糊参数
        shader.setFloatUniform("blurRadius", 100);
        return shader;
    }

    @Override
    public void draw(Canvas canvas) {
        // Draw time for this effect then shows up as its own section in system traces.
        Trace.beginSection("CustomRectAmbientEffect.draw");
        super.draw(canvas);
        Trace.endSection();
    }
}
