/*
 * Draws an animated light smear along a path in two layers: a blurred, shader-colored trail built
 * from a copy of the path shifted sideways, and on top a soft white stroke of the path itself.
 * setSize sizes the mask renderer and the blur renderer. setPath rebuilds the shifted path,
 * renders its distance mask through PathMaskRenderer and binds it as the shader's pathMap input.
 * drawSmear records the trail into the blur renderer and then strokes the current path. The
 * constructor sets up a repeating animation whose progress goes to the shader's progress uniform
 * and to an optional listener; setSize must precede setPath, and drawSmear draws nothing before
 * setPath.
 */
package com.vivo.systemlighteffect.smear;

import ui.animation.core.AnimationParams;
import ui.animation.core.AnimationManager;
import app.render.util.ResourceReader;
import app.render.util.HdrUtils;
import app.ball.color.ColorBallResourceIds;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.RuntimeShader;
import android.graphics.Shader;

import com.vivo.fastrenderengine.canvasrender.BlurEffectRenderer;
import com.vivo.systemlighteffect.smear.params.SmearCurves;

public class SmearEffect {

    // ===== 基础资源
    private Path currentPath;                      // 当前路径
    private Path offsetPath;                       // 偏移后的路径

    // ===== 绘制（画笔 / 效果）
    private Paint strokePaint;                     // 描边画笔
    private Paint trailPaint;                      // 拖尾画笔
    private BlurEffectRenderer blurRenderer;       // 模糊效果渲染器
    private RuntimeShader shader;                  // Shader 着色器
    private PathMaskRenderer maskRenderer;         // 生成路径 Mask 的渲染器

    // ===== 几何尺寸
    private int viewWidth;                         // 视图宽度
    private int viewHeight;                         // 视图高度
    private float density;                         // 屏幕像素密度
    private float strokeWidth;                     // 描边宽度
    private float glowWidth;                       // 描边模糊宽度

    // ===== 动画相关
    private AnimationManager animationManager;     // 动画管理器
    private ProgressListener progressListener;     // 进度监听

    // ===== 临时复用对象
    private final RectF dirtyBounds = new RectF();

    /**
     * 进度回调接口，用于通知外部动画进度变化
     */
    public interface ProgressListener {

        void onProgress(float progress);
    }

    /**
     * 构造函数，初始化所有资源
     *
     * @param context 应用或Activity上下文
     */
    public SmearEffect(Context context) {
        HdrUtils.checkHdrSupport(context);
        density = context.getResources().getDisplayMetrics().density;

        // The renderer has no pixel storage until setSize calls configureMask.
        maskRenderer = new PathMaskRenderer(context);

        // 初始化描边画笔
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        // dpToPx rounds to whole pixels, so stroke width and blur radius are integers.
        strokePaint.setStrokeWidth(dpToPx(SmearStyle.primaryGap));
        strokePaint.setAlpha((int) (SmearStyle.primaryAlpha * 255));
        strokePaint.setMaskFilter(new BlurMaskFilter(dpToPx(SmearStyle.secondaryGap), BlurMaskFilter.Blur.NORMAL));

        // 设置描边画笔的渲染特效
        HdrUtils.setPaintHdrInfo(strokePaint, true, SmearStyle.blurScale);
        // strokeWidth and glowWidth also widen the dirty bounds in drawSmear so the blurred halo
        // is not cut off.
        strokeWidth = dpToPx(SmearStyle.primaryDuration);
        glowWidth = dpToPx(SmearStyle.secondarySize);

        // 初始化拖尾画笔
        trailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(strokeWidth);
        trailPaint.setAlpha((int) (SmearStyle.secondaryAlpha * 255));
        HdrUtils.setPaintHdrInfo(trailPaint, true, SmearStyle.quaternaryScale);

        // 初始化 Shader
        String shaderSource = ResourceReader.readRawResource(context, ColorBallResourceIds.smearShader);
        // A single RuntimeShader is held by trailPaint, so uniform changes made later, such as
        // progress, reach the next trail draw without touching the paint.
        shader = new RuntimeShader(shaderSource);
        // Colors are set once here as RGBA float arrays produced by colorToFloats.
        shader.setFloatUniform("uColor1", colorToFloats(SmearStyle.primaryColor));
        shader.setFloatUniform("uColor2", colorToFloats(SmearStyle.accentColor));
        shader.setFloatUniform("uColor3", colorToFloats(SmearStyle.highlightColor));
        shader.setFloatUniform("uColor4", colorToFloats(SmearStyle.glowColor));
        shader.setFloatUniform("uColor5", colorToFloats(SmearStyle.shadowColor));
        // Passes the same factor PathMaskRenderer uses to shrink path coordinates into the mask.
        shader.setFloatUniform("pathMapScale", SmearStyle.tertiaryScale);
        trailPaint.setShader(shader);

        // 初始化模糊效果渲染器
        blurRenderer = new BlurEffectRenderer(context, null, 2.0f);
        applyRenderNodeRadius(blurRenderer, glowWidth);

        offsetPath = new Path();
        // 初始化动画管理器
        animationManager = new AnimationManager();
        animationManager.setFps(SmearCurves.defaultValue);
        // Each animation tick calls onProgressUpdate; the completion callback does nothing.
        AnimationParams params = new AnimationParams(0, SmearStyle.animationDuration, progress -> onProgressUpdate(progress), () -> {
                
        });
        params.setRepeat(1, Integer.MAX_VALUE);
        animationManager.addDefaultAnimation(params);
    }

    /**
     * 创建偏移路径：沿原路径法线方向对每个点偏移指定距离
     *
     * @param path 原始路径
     * @return 偏移后的路径
     */
    private Path createOffsetPath(Path path) {
        // Samples the source path every 2 px and joins the shifted samples with straight segments.
        PathMeasure measure = new PathMeasure(path, false);
        float distance = 0.0f;
        float[] pos = new float[2];
        float[] tan = new float[2];
        // offsetPath is a reused field, so it must be emptied before new points are appended.
        offsetPath.reset();

        boolean isFirst = true;
        while (distance <= measure.getLength()) {
            measure.getPosTan(distance, pos, tan);
            // 计算法线方向（切线的垂直方向）
            float dx = -tan[1], dy = tan[0];
            // (-tan[1], tan[0]) is the tangent turned 90 degrees; a rightward tangent (1, 0) gives
            // (0, 1). Dividing by len keeps the shift at exactly the offset in pixels, here toward
            // +y.
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            // 偏移距离
            float offset = dpToPx(SmearStyle.strokeScale);
            // 计算偏移后的点坐标
            float offsetX = pos[0] + dx / len * offset;
            float offsetY = pos[1] + dy / len * offset;
            // 构建新的路径
            if (isFirst) {
                // The first sample starts the contour, and every later one extends it with lineTo.
                offsetPath.moveTo(offsetX, offsetY);
                isFirst = false;
            } else {
                offsetPath.lineTo(offsetX, offsetY);
            }
            // The 2 px step matches the sampling step setPath passes to renderPathMask.
            distance += 2.0f;
        }
        // Returns the shared field, and setPath reads offsetPath directly afterward.
        return offsetPath;

    }

    /**
     * 将dp值转换为px像素值
     *
     * @param dp dp值
     * @return px值
     */
    private int dpToPx(float dp) {

        // Adding 0.5 before truncation rounds positive values: 2.5 dp at density 3 is 7.5 + 0.5 =
        // 8 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 以半尺寸在渲染节点中绘制偏移路径
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    private void drawSmearPath(Canvas canvas, Paint paint) {
        // The half scale here is paired with canvas.scale(2, 2) in drawSmear around the recorded
        // node.
        canvas.scale(0.5f, 0.5f);
        // trailPaint carries the runtime shader, which colors the trail from the mask and the
        // progress uniform.
        canvas.drawPath(offsetPath, trailPaint);
    }

    /**
     * 动画进度更新回调
     *
     * @param progress 当前进度
     */
    private void onProgressUpdate(float progress) {
        // Writes into the shader that trailPaint holds, so the next drawSmear shows the new
        // progress.
        shader.setFloatUniform("progress", progress);
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }

    /**
     * 应用模糊半径到渲染节点，半径最大为 99
     *
     * @param renderEffect 渲染效果
     * @param blurWidth    模糊宽度
     */
    private void applyRenderNodeRadius(BlurEffectRenderer renderEffect, float blurWidth) {
        // Caps the radius at 99; a glow width of 120 px yields 99, and 40 px passes through
        // unchanged.
        float radius = blurWidth > 99 ? 99 : blurWidth;
        renderEffect.setRadius(radius);
    }

    /**
     * 设置进度监听器
     *
     * @param listener 进度回调监听器
     */
    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * 绘制特效到画布
     *
     * @param canvas 目标画布
     */
    public void drawSmear(Canvas canvas) {
        // currentPath is set only by setPath, so nothing is drawn before the first path arrives.
        if (currentPath == null) {
            return;
        }
        if (offsetPath == null) {
            return;
        }
        if (canvas == null) {
            return;
        }
        // 获取路径边界并扩展（用于模糊效果）
        offsetPath.computeBounds(dirtyBounds);
        // Negative insets grow the rect by stroke plus glow on each side; left 10 with stroke 9
        // and glow 6 becomes -5, then the checks below clamp it to 0.
        dirtyBounds.inset(-strokeWidth - glowWidth, -strokeWidth - glowWidth);
        if (dirtyBounds.left <= 0) {
            dirtyBounds.left = 0;
        }
        if (dirtyBounds.top <= 0) {
            dirtyBounds.top = 0;
        }
        if (dirtyBounds.right >= viewWidth) {
            dirtyBounds.right = viewWidth;
        }
        if (dirtyBounds.bottom >= viewHeight) {
            dirtyBounds.bottom = viewHeight;
        }
        // 记录并绘制模糊效果
        canvas.save();
        // Doubling here is paired with the half scale inside drawSmearPath.
        canvas.scale(2, 2);
        // The lambda records the offset path into the blur renderer for the clamped region, and
        // the returned render node is drawn at once.
        canvas.drawRenderNode(blurRenderer.recordBlurredRegion(dirtyBounds, (c, p) -> {
            drawSmearPath(c, p);
        }));
        // Restoring first removes the 2x scale, so the white stroke is drawn in the path's own
        // coordinates and over the blurred trail.
        canvas.restore();
        // 绘制原始路径（带描边）
        canvas.drawPath(currentPath, strokePaint);
    }

    /**
     * 设置新的路径，并更新渐变Mask
     *
     * @param path 新路径
     */
    public void setPath(Path path) {
        // 创建偏移路径
        createOffsetPath(path);
        // Stores the caller's Path object itself, which drawSmear strokes later.
        this.currentPath = path;
        // 生成路径Mask纹理
        Bitmap maskBitmap = maskRenderer.renderPathMask(offsetPath, 2f);
        // 设置到Shader
        BitmapShader shader = new BitmapShader(maskBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The local BitmapShader shadows the field; this.shader is the RuntimeShader. CLAMP
        // repeats the mask's edge pixels for lookups outside the mask.
        this.shader.setInputShader("pathMap", shader);
    }

    /**
     * 设置视图尺寸
     *
     * @param width  视图宽度
     * @param height 视图高度
     */
    public void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // configureMask allocates a new bitmap, but the pathMap shader bound by an earlier setPath
        // still wraps the old one until setPath runs again.
        this.maskRenderer.configureMask(viewWidth, height);
        this.blurRenderer.setSize(viewWidth, viewHeight);
    }

    /**
     * 停止动画
     */
    public void stop() {
        // Cancels every animation the manager runs, which stops progress updates to the shader and
        // the listener.
        animationManager.cancelAll();
    }

    /**
     * 启动动画
     */
    public void start() {
        // Starts the default group, which holds the repeating animation added in the constructor.
        animationManager.startDefaultGroup();
    }

    /**
     * 将颜色值转换为RGBA浮点数组
     *
     * @param color 颜色值（Android格式）
     * @return RGBA浮点数组
     */
    private float[] colorToFloats(int color) {
        // Unpacks ARGB into RGBA order; 0x80FF0000 becomes {1, 0, 0, 0.502}.
        return new float[]{((color >> 16 & 0xFF) / 255f), ((color >> 8 & 0xFF) / 255f), ((color & 0xFF) / 255f), ((color >> 24 & 0xFF) / 255f)};
    }
}
