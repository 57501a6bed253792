/*
 * Draws a transition from a source bitmap to a destination bitmap as a canvas effect. The
 * constructor compiles the runtime shader once and adds one TransitionRenderer node, which reads
 * the outer progress, bitmaps and shader on each draw. Progress at or below 0 draws the source and
 * at or above 1 draws the destination. Anything in between fills the canvas through the shader,
 * which wipes from source to destination down the view.
 */
package com.vivo.systemlighteffect.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.graphics.Shader;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;

import app.render.util.AppLogger;

public class TextTransitionEffect extends BaseCanvasEffect {
    private final TransitionRenderer renderer;
    private Bitmap srcBitmap;
    private Bitmap dstBitmap;

    private RuntimeShader shader;
    private BitmapShader srcShader;
    private BitmapShader dstShader;
    /**
     * Transition position read by drawContent; values at or below 0 and at or above 1 skip the
     * shader entirely.
     */
    private float progress = 0f;
    class TransitionRenderer extends CanvasRender.RectNode {

        public TransitionRenderer(Paint paint) {
            super(paint);
        }

        @Override
        public void drawContent(Canvas canvas) {
            long st = System.currentTimeMillis();
            // Branch marker for the log: 0 when nothing was drawn because the needed bitmap is
            // null, 1 for source, 2 for destination and 3 for the shader blend.
            int drawSwitch = 0;
            Paint debugPaint = new Paint();
            if (progress <= 0) {
                // debugPaint gets a colour but is never used for drawing.
                debugPaint.setColor(0x8000ff00);
                if (srcBitmap != null) {
                    // A null paint draws the bitmap at the origin at its own pixel size, unscaled.
                    canvas.drawBitmap(srcBitmap, 0, 0, null);
                    drawSwitch = 1;
                }
            } else if (progress >= 1.0f) {
                debugPaint.setColor(0x800000ff);
                if (dstBitmap != null) {
                    canvas.drawBitmap(dstBitmap, 0, 0, null);
                    drawSwitch = 2;
                }
            } else {
                // This path needs both bitmaps non-null, or it throws.
                srcShader = new BitmapShader(srcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                dstShader = new BitmapShader(dstBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                // These input names must match the uniform shader declarations in
                // TRANSITION_SHADER.
                shader.setInputShader("uInputSrc", srcShader);
                shader.setInputShader("uInputDst", dstShader);
                shader.setFloatUniform("uAnimaValue", progress);
                shader.setFloatUniform("uBitmapSizeSrc", srcBitmap.getWidth(), srcBitmap.getHeight());
                shader.setFloatUniform("uBitmapSizeDst", dstBitmap.getWidth(), dstBitmap.getHeight());
                // The shader divides fragment coordinates by uResolution and then multiplies by
                // each bitmap size, so both bitmaps are stretched to fill the canvas.
                shader.setFloatUniform("uResolution", canvas.getWidth(), canvas.getHeight());
                float width = canvas.getWidth();
                float height = canvas.getHeight();
                Paint paint = new Paint();
                paint.setShader(shader);
                canvas.drawRect(0, 0, width, height, paint);
                drawSwitch = 3;
            }
            AppLogger.logDebug("TextTransitionEffect", "onDraw: du=" + (System.currentTimeMillis() - st) +
                    ", w=" + getWidth() + ", h=" + getHeight() +
                    ", drawSwitch=" + drawSwitch);
        }
    }

    /**
     * The sampling y is reduced by sin(progress·π)·0.1·(y + 0.1), most at progress 0.5. The source
     * fades out over the band from progress − 0.2 to progress, and the destination fades in over
     * the band from progress − 0.5 to progress − 0.3. At progress 0.6, a shifted y of 0.05 shows
     * only the destination, 0.35 shows neither, and 0.5 shows half the source. CLAMP tiling
     * repeats edge pixels where the shift samples above the top.
     */
    private final String TRANSITION_SHADER = "uniform shader uInputSrc;\n" +
            "uniform shader uInputDst;\n" +
            "uniform vec2 uBitmapSizeSrc;\n" +
            "uniform vec2 uBitmapSizeDst;\n" +
            "uniform float uAnimaValue;\n" +
            "uniform vec2 uResolution;\n" +
            "\n" +
            "const float PI = 3.1415926535897932384626433832795;\n" +
            "\n" +
            "vec4 textureSrc(float2 uv) {\n" +
            "    return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;\n" +
            "}\n" +
            "\n" +
            "vec4 textureDst(float2 uv) {\n" +
            "    return uInputDst.eval(uv*uBitmapSizeDst.xy).rgba;\n" +
            "}\n" +
            "\n" +
            "half4 main(in float2 fragCoord) {\n" +
            "    vec2 uv = fragCoord.xy / uResolution.xy;\n" +
            "    uv.y -= sin(uAnimaValue*PI) * 0.1 * (uv.y + 0.1);\n" +
            "    float a1 = 1. - smoothstep(uAnimaValue - 0.2, uAnimaValue, uv.y);\n" +
            "    float a2 = 1. - smoothstep(uAnimaValue - 0.5, uAnimaValue - 0.3, uv.y);\n" +
            "    // return textureSrc(uv) * (1.0 - uAnimaValue)  + textureDst(uv) * uAnimaValue;\n" +
            "    return textureSrc(uv) * (1.0 - a1)  + textureDst(uv) * a2;\n" +
            "}";

    public TextTransitionEffect(Context context) {
        super(context);
        Paint paint = new Paint();
        // This paint's shader is the same RuntimeShader as the shader field used in drawContent.
        shader = new RuntimeShader(TRANSITION_SHADER);
        paint.setShader(shader);
        renderer = new TransitionRenderer(paint);
        addNode(renderer);
    }

}
