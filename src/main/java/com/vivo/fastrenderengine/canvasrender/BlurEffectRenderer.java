/*
 * Renders caller-supplied content through two chained RenderNodes, so that a horizontal and then a
 * vertical RuntimeShader pass run at a resolution reduced by scale. setSize, setRadius and
 * setOffset store geometry; when SwitchFlags.enabled is set, setSize and setRadius also push
 * uniforms into the GaussianBlurShader helper, and both rebuild the RenderEffects. recordBlurred
 * or recordBlurredRegion then records the content into the horizontal node, wraps it in the
 * vertical node and returns that node. Both record methods reuse the same two nodes, so each call
 * re-records the node returned by the previous call, and setSize must run first or both nodes are
 * sized 0 by 0.
 */
package com.vivo.fastrenderengine.canvasrender;

import vendor.NightMode;
import app.render.util.ViewMaterialReflector;
import app.render.util.SwitchFlags;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;
import android.os.SystemClock;

import java.lang.reflect.Method;

public class BlurEffectRenderer {
    private RenderEffect horizontalEffect;
    private RenderEffect verticalEffect;
    /**
     * Divisor applied to every size, offset and region coordinate before recording, so it must be
     * nonzero; a value of 4 records at a quarter of the width and height.
     */
    private float scale = 1f;
    private float width;
    private float height;
    private float offsetX;
    private float offsetY;
    /**
     * Handed to ContentPainter on every recording; it carries the shader given to the constructor,
     * if any.
     */
    private final Paint blurPaint = new Paint();
    private final RuntimeShader horizontalShader;
    private final RuntimeShader verticalShader;
    private final RenderNode mHorizontalNode;
    private final RenderNode mVerticalNode;
    private final GaussianBlurShader shaderHelper;

    /**
     * Builds a renderer with no context and no paint shader, so blurPaint stays a plain Paint.
     */
    public BlurEffectRenderer(float scale) {
        this(null, null, scale);
    }

    /**
     * 构造函数，初始化模糊效果渲染器
     * @param context - Context 应用上下文
     * @param paint - RuntimeShader 设置到背景绘制画笔上的着色器
     * @param scale - float 图像缩放比例
     */
    public BlurEffectRenderer(Context context, RuntimeShader paint, float scale) {

        if(paint != null) {
            blurPaint.setShader(paint);
        }

        // 创建GaussianBlurShader工具类实例
        shaderHelper = new GaussianBlurShader();

        // With the flag set, both passes use shaders obtained from the helper and its uniforms are
        // updated by setSize and setRadius. Otherwise both passes get a shader that declares the
        // same uniforms but returns inputShader unchanged, so recording still works with no
        // visible blur.
        if (SwitchFlags.enabled) {
            // 如果具备shader融合能力 ，使用垂直和水平Shader
            shaderHelper.getVerticalShader();
            verticalShader = shaderHelper;
            horizontalShader = shaderHelper.getHorizontalShader();
        } else {
            // 如果不具备shader融合能力，使用占位Shader
            verticalShader = new RuntimeShader("uniform shader inputShader;\n" +
                    "uniform int radius;\n" +
                    "const int MAX_BLUR_RADIUS = 100;\n" +
                    "uniform float2 texSize;\n" +
                    "uniform float offset[MAX_BLUR_RADIUS];\n" +
                    "uniform float weight[MAX_BLUR_RADIUS];\n" +
                    "\n" +
                    "float4 main(float2 fragCoord) {\n" +
                    "    return inputShader.eval(fragCoord);\n" +
                    "}\n");
            horizontalShader = new RuntimeShader("uniform shader inputShader;\n" +
                    "uniform int radius;\n" +
                    "const int MAX_BLUR_RADIUS = 100;\n" +
                    "uniform float2 texSize;\n" +
                    "uniform float offset[MAX_BLUR_RADIUS];\n" +
                    "uniform float weight[MAX_BLUR_RADIUS];\n" +
                    "\n" +
                    "float4 main(float2 fragCoord) {\n" +
                    "    return inputShader.eval(fragCoord);\n" +
                    "}\n");
        }
        // 创建用于水平和垂直两次模糊渲染的两个RenderNode实例
        mHorizontalNode = new RenderNode("BlurRenderNode");
        mVerticalNode = new RenderNode("BlurVRenderNode");
        this.scale = scale;
    }



    /**
     * Callback that draws the source content onto the horizontal node's recording canvas, using
     * blurPaint supplied by this renderer.
     */
    public interface ContentPainter {
        void paint(Canvas canvas, Paint paint);
    }

    /**
     * 根据着色器创建模糊效果并设置到渲染节点上
     */
    private void updateEffects() {
        if (verticalShader != null && horizontalShader != null) {
            // The child name passed here must match the "uniform shader inputShader" declaration,
            // because that binding is how each node's own content reaches its shader.
            horizontalEffect = RenderEffect.createRuntimeShaderEffect(horizontalShader, "inputShader");
            verticalEffect = RenderEffect.createRuntimeShaderEffect(verticalShader, "inputShader");
            mHorizontalNode.setRenderEffect(horizontalEffect);
            mVerticalNode.setRenderEffect(verticalEffect);
            SystemClock.elapsedRealtime();
        }
    }

    /**
     * 记录带有模糊效果的渲染节点
     * @param paint - ContentPainter 用于绘制内容的回调接口
     * @return RenderNode 处理后带模糊效果的渲染节点
     */
    public RenderNode recordBlurred(ContentPainter paint) {
        // With width 1080, height 1920 and scale 4, the nodes are 270 by 480, and an offset of
        // (100, 40) becomes (25, 10).
        int scaleWidth = (int) (this.width / scale);  // 缩放后宽度
        int scaleHeight = (int) (this.height / scale);// 缩放后高度
        int finalX = (int) (offsetX / scale);
        int finalY = (int) (offsetY / scale);
        // The effects are built lazily on the first recording if neither setSize nor setRadius has
        // built them yet.
        if (horizontalEffect == null) {
            updateEffects();
        }
        mHorizontalNode.setPosition(0,0,scaleWidth,scaleHeight);
        Canvas canvas = mHorizontalNode.beginRecording();
        NightMode.setNightMode(canvas, 0);
        if (paint != null) {
            paint.paint(canvas, blurPaint);
        }
        mHorizontalNode.endRecording();
        // The vertical node is placed at the scaled offset and draws the already recorded
        // horizontal node, so its effect runs on the output of the horizontal pass.
        mVerticalNode.setPosition(finalX, finalY, scaleWidth + finalX, finalY + scaleHeight);
        Canvas canvasV = mVerticalNode.beginRecording();
        NightMode.setNightMode(canvasV, 0);
        canvasV.drawRenderNode(mHorizontalNode);
        mVerticalNode.endRecording();
        return mVerticalNode;
    }

    /**
     * 记录指定区域的模糊效果
     * @param rect 模糊区域
     * @param paint - ContentPainter 用于绘制内容的回调接口
     * @return RenderNode 处理后带模糊效果的渲染节点
     */
    public RenderNode recordBlurredRegion(RectF rect, ContentPainter paint) {
        int scaleWidth = (int) (this.width / scale);  // 缩放后宽度
        int scaleHeight = (int) (this.height / scale);// 缩放后高度
        // For example, rect (400, 200, 800, 600) with scale 4 gives a vertical node spanning (100,
        // 50) to (200, 150).
        int recordStartX = (int) (rect.left / scale);  // 录制区域左上角x坐标
        int recordEndX = (int) (rect.right / scale);   // 录制区域右下角x坐标
        int recordStartY = (int) (rect.top / scale);   // 录制区域左上角y坐标
        int recordEndY = (int) (rect.bottom / scale);  // 录制区域右下角y坐标
        if (horizontalEffect == null) {
            updateEffects();
        }
        //使用正常的高斯模糊效果
        mHorizontalNode.setPosition(0, 0, scaleWidth, scaleHeight);
        Canvas canvas = mHorizontalNode.beginRecording();
        NightMode.setNightMode(canvas, 0);
        if (paint != null) {
            paint.paint(canvas, blurPaint);
        }
        mHorizontalNode.endRecording();
        mVerticalNode.setPosition(recordStartX, recordStartY, recordEndX, recordEndY);
        Canvas canvasV = mVerticalNode.beginRecording();
        NightMode.setNightMode(canvasV, 0);
        // Shifting by the region's top-left makes that part of the full-size horizontal node land
        // at the vertical node's origin; only the region's bounds are kept.
        canvasV.translate(-recordStartX, -recordStartY);
        canvasV.drawRenderNode(mHorizontalNode);
        mVerticalNode.endRecording();
        return mVerticalNode;
    }

    /**
     * The radius reaches the shader only when the flag is set, but the effects are rebuilt in
     * either case.
     */
    public void setRadius(float radius) {
        if (SwitchFlags.enabled) {
            shaderHelper.setBlurRadius(radius);
        }
        updateEffects();
    }

    /**
     * 设置模糊效果的偏移量
     * @param offsetX - float X轴偏移量
     * @param offsetY - float Y轴偏移量
     */
    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
    /**
     * Looks up setHdrInfo on each node by reflection and calls it with true. The horizontal node
     * always gets 1f and only the vertical node gets hdrRatio. Any lookup or invoke exception
     * leaves that node as it was.
     */
    public void setHdrBrightness(float hdrRatio) {
        if (mVerticalNode != null) {
            try {
                Method setHdrInfo = ViewMaterialReflector.findMethodByInstance(mHorizontalNode, "setHdrInfo", new Class[]{boolean.class, float.class});
                setHdrInfo.setAccessible(true);
                setHdrInfo.invoke(mHorizontalNode, true, 1f);
            } catch (Exception e) {
            }
        }
        if (mVerticalNode != null) {
            try {
                Method setHdrInfo = ViewMaterialReflector.findMethodByInstance(mVerticalNode, "setHdrInfo", new Class[]{boolean.class, float.class});
                setHdrInfo.setAccessible(true);
                setHdrInfo.invoke(mVerticalNode, true, hdrRatio);
            } catch (Exception e) {
            }
        }
    }
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        if (SwitchFlags.enabled) {
            // texSize is given in scaled units; a 1080 by 1920 size at scale 2 sends 540 by 960.
            shaderHelper.setTexSize(width / scale, height / scale);
        }
        updateEffects();
    }
}
