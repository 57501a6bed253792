/*
 * Draws one filled circle of radius 400 whose colour comes from an AGSL runtime shader read from a
 * raw resource. createRadialShader compiles the shader and loads a three-stop gradient and a blur
 * radius. The constructor then overwrites some of those uniforms and sets others: size becomes 400
 * by 400 instead of 5, direction is 4 and uAlpha is 0. The shader sits on a local paint given to
 * the circle node.
 */
package com.vivo.systemlighteffect.ambientlight;

import app.ball.color.ColorBallResourceIds;
import app.render.util.ResourceReader;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;

public class CustomCircleAmbientEffect extends BaseCanvasEffect {
    private Paint fillPaint = new Paint();

    float size = 400;

    CanvasRender.CircleNode circleShape;

    RuntimeShader blurShader;

    public CustomCircleAmbientEffect(Context context) {
        super(context);

        fillPaint.setStyle(Paint.Style.FILL);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        circleShape =  new CanvasRender.CircleNode(paint);
        circleShape.setRadius(size);
        circleShape.setPosition(0, 0);
        // Uniforms set later replace earlier ones, so the size of 5 set inside createRadialShader
        // is replaced here. RuntimeShader throws IllegalArgumentException for a uniform name the
        // shader does not declare.
        blurShader = createRadialShader(5, ResourceReader.readRawResource(context, ColorBallResourceIds.resourceId08));
        blurShader.setIntUniform("direction", 4);
        blurShader.setFloatUniform("size", size, size);
        blurShader.setFloatUniform("uAlpha", 0);
        paint.setShader(blurShader);
        addNode(circleShape);

    }

    /**
     * Copies each row in turn into one array sized from the first row. For three RGBA rows this
     * gives 12 floats: red at 0..3, yellow at 4..7 and green at 8..11. An empty outer array fails
     * on colors[0], and rows must all have the same length.
     */
    private float[] flattenColors(float[][] colors) {
        float[] flattenedColors = new float[colors.length * colors[0].length];
        int index = 0;

        for (float[] color : colors) {
            System.arraycopy(color, 0, flattenedColors, index, color.length);
            index += color.length;
        }

        return flattenedColors;
    }

    //创建着色器
    private RuntimeShader createRadialShader(float sizeWidth, String AGSL) {
        RuntimeShader shader = new RuntimeShader(AGSL);

        // 设置通用参数
        shader.setFloatUniform("size", sizeWidth, sizeWidth);
        // 设置颜色数组 (RGBA格式的flat数组)
        float[][] flatColors = {
                {1.0f, 0.0f, 0.0f, 1.0f}, // 红色
                {1.0f, 1.0f, 0.0f, 1.0f}, // 黄色
                {0.0f, 1.0f, 0.0f, 0.5f}  // 绿色
        };
        // 3种渐变颜色
        int colorCount = 3;  // 颜色数量
        float[] steps = {0.0f, 0.5f, 1.0f};  // 颜色转换点位置
        shader.setIntUniform("colorCount", colorCount);
        // The uniform names include the count, so the shader must declare "colors3", with 12
        // floats, and "steps3", with 3 floats.
        shader.setFloatUniform("colors"+colorCount, flattenColors(flatColors));
        shader.setFloatUniform("steps"+colorCount, steps);
        // 设置模糊参数
        shader.setFloatUniform("blurRadius", 100);
        return shader;
    }

}
