/*
 * Draws a panel sweep light: a humped arc gradient, drawn in a rounded rectangle inside a blur
 * node, that slides from the bottom edge to the top, plus a particle strip along the top edge that
 * fires once the sweep has passed far enough. The constructor builds the particle renderer, then
 * the arc paint, shader and nodes, and registers the arc alpha, arc sweep and blur-radius
 * animations under group 3001 and the particle animation under group 10000. onAnimationState(3001)
 * rebuilds the arc parameters and plays group 3001. The sweep's update callback fires the particle
 * burst and moves the arc, and its end callback calls onAnimationState(3002). The flags animating,
 * burstTriggered and particlesInitialized are shared across these callbacks and keep a sweep from
 * restarting while it runs.
 */
package com.vivo.systemlighteffect.panellight;

import app.render.util.AppLogger;
import app.render.util.HdrUtils;
import app.animation.spring2.SpringInterpolator;
import ui.animation.core.AnimationParams;
import app.effect.shader.FeatherShader;
import app.effect.shader.GradientShader2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.canvasrender.ParticleRenderer;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * 面板扫光特效类
 * 继承 BaseSurfaceLightEffect，实现面板顶部扫光效果的动画与渲染
 * 核心功能：多段动画（弧形出现→扫光下移→消散）、HDR 渲染、粒子效果
 */
public class PanelSurfaceLightEffect extends BaseSurfaceLightEffect {

    // ====================== 动画常量配置 ======================
    /** 扫光动画时长（毫秒） */
    private int scanDuration = 2300;
    /** 模糊半径变化范围 */
    private float hdrRange = 50.0f;
    /** 弧形光效渐变强度系数 */
    private float arcAlphaScale = 0.4f;
    /** HDR 初始亮度比例 */
    private float hdrRatio = 0.3f;
    /** 弧形光效最大透明度 */
    private float arcMaxAlpha = 0.7f;

    // ====================== 粒子系统配置 ======================
    /** 扫光触发时的粒子发射数量 */
    private int particleCount = 150;
    /** 扫光粒子系统渲染器 */
    private ParticleRenderer scanParticles;
    /** 扫光粒子专用画笔 */
    private Paint scanPaint;

    // ====================== 弧形光效（GradientShader2）配置 ======================
    /** 弧形光效渲染画笔 */
    private Paint arcPaint;
    /** 弧形光效专用着色器（控制弧形形状和渐变） */
    private GradientShader2 arcShader;
    /** 弧形光效粒子参数数组：[0]-X坐标, [1]-Y坐标, [2]-Sigma参数（控制弧形平滑度） */
    private float[][] particleParams;

    // ====================== 渲染节点（HDR + 模糊效果） ======================
    /** 扫光背景节点（模糊效果的容器） */
    private CanvasRender.BlurNode scanNode;
    /** 圆角矩形节点 */
    private CanvasRender.RoundRectNode blurNode2;

    // ====================== 控制标记 ======================
    /** 粒子初始化标记（确保只初始化一次） */
    private boolean particlesInitialized;
    /** 动画执行状态标记（true=动画中，false=空闲） */
    private boolean animating = false;
    /** 粒子爆发触发标记（防止扫光过程中重复触发爆发） */
    private boolean burstTriggered = false;

    // ====================== 视图尺寸缓存 ======================
    /** 视图宽度（用于动画中坐标计算） */
    private int viewWidth;
    /** 视图高度（用于动画中坐标计算） */
    private int viewHeight;

    // ====================== 动画参数对象（多段动画组合） ======================
    /**
     * 扫光粒子动画参数
     * 作用：驱动粒子位置更新和旋转效果
     */
    private AnimationParams scanAnimator = new AnimationParams(0, scanDuration,
            this::updateParticles,
            new AnimationParams.OnEndListener() {
                @Override
                public void onEnd() {
                    // 动画结束后重置粒子状态
                    burstTriggered = false;
                    // Zeroing the emit rate and resetting the renderer stops the burst. Clearing
                    // burstTriggered lets the next sweep fire a new burst.
                    scanParticles.setEmitRate(0);
                    scanParticles.reset();
                }
            }
    );


    // ====================== 构造函数 ======================

    /**
     * 构造函数
     * @param context Android 上下文
     */
    public PanelSurfaceLightEffect(Context context) {
        // scanAnimator is a field initializer, so it already exists here with scanDuration 2300,
        // because initializers run in text order before this body. Its update callback touches
        // scanParticles only after addScanParticleEmitter has created it.
        super(context, 301, 1.0f);
        // 1. 初始化基类参数
        initialize();
        // 2. 初始化基础动画
        startAnimations();
        // 3. 初始化扫光粒子效果
        addScanParticleEmitter();
        // 4. 初始化弧形光效画笔和着色器
        initArcScanLight();
    }


    /**
     * 模糊半径动画回调
     * @param value 插值器动画的当前比例（0→1）
     */
    private void onHdrAnimate(float value) {
        // Driven by the linear 750 animation in group 3001, so the blur radius grows from 1 toward
        // 51.
        updateHdrRatio(value);
    }

    /**
     * 弧形透明度动画回调
     */
    private void onArcAnimate(float value) {
        // The spring curve goes from 0 to 1, so the arc alpha falls from 0.7 toward 0 over the
        // alpha animation.
        updateArcAlpha(value);
    }

    /**
     * 面板宽高发生变化
     */
    private void onBlurSizeChanged(int w, int h, int oldW, int oldH) {
        AppLogger.logDebug("PanelSurfaceLightEffect", "[mBlurNode setOnSizeChangedListener] w:" + w + ", h:" + h);
        // The cached size is read from getWidth and getHeight, not from w and h. Arc geometry
        // therefore follows this effect's bounds, while the particle strip uses the node width w.
        viewWidth = (int) getWidth();
        viewHeight = (int) getHeight();
        if (scanParticles != null) {
            // 容器： 扫光 开始位置
            scanParticles.setRectSize(w, 10);
            // The emitter is a rectangle w wide and 10 high, placed at half the width and y 5, so
            // particles start along the top edge.
            scanParticles.setPosition(w / 2f, 5);
        }
        if (blurNode2 != null) {
            blurNode2.setSize(viewWidth, viewHeight);
            blurNode2.setRadii(cornerRadius, cornerRadius);
        }
        if (scanNode != null) {
            scanNode.setPosition(getLeft(), getTop());
            scanNode.setSize(viewWidth, viewHeight);
        }
        // This only does work when particlesInitialized is false, which in practice means after
        // case 3001 has cleared it.
        initParticles();
    }

    /**
     * 弧形透明度动画结束
     */
    private void onAlphaAnimationEnd() {
        AppLogger.logDebug("PanelSurfaceLightEffect", "alpha animation end.");
        updateArcAlpha(1f);
        // Leaves the arc hidden (alpha 0) with the baseline back at viewHeight and the middle peak
        // at 5% of the height.
        updateArcGeometry(0f);
    }

    /**
     * 浅彩 弧形光效 & 粒子动画 监听回调
     */
    private void onScanAnimationUpdate(float value) {
        // Set on every frame of the sweep, so a new 3001 request is refused until onAnimationEnd
        // clears it.
        animating = true;
        // 触发粒子
        if (!burstTriggered) {
            // The sweep line is projected 1.15 times further than the height. For viewHeight 1000,
            // value 0.86 gives 988.57 and does not fire, while 0.87 gives 1000.065 and fires, so
            // the burst starts before the curve reaches 1.
            float dy = viewHeight * value * 1.15f - 0.5f * value;
            // --- 扫光越过底部时触发粒子 ---
            if (viewHeight > 0 && dy >= viewHeight) {
                burstTriggered = true;
                if (scanParticles != null) {
                    scanParticles.setEmitRate(particleCount);
                    // scanAnimator was registered under 10000, so this starts the particle motion
                    // together with the new emit rate.
                    playGroup(10000);
                }
            }
        }
        // The spring value is capped at 1 so the arc baseline never goes above the top.
        updateArcGeometry(value > 1 ? 1 : value);

        if (hdrRatio > 0) {
            // hdr
            setPaintHdr(true, hdrRatio * (1 - value) + 1);
        }
    }

    /**
     * 浅彩 扫光粒子的位移和旋转
     * @param value 插值器动画的当前比例（0→1）
     */
    private void updateParticles(float value) {
        if (scanParticles != null) {
            // The renderer is given elapsed time: value 0.5 maps to 1150 of the 2300 duration.
            scanParticles.update((long) (scanDuration * value));
            float x = (float) Math.sin(0.3141592653589793 * value * scanDuration);
            // y oscillates at twice the frequency of x, and a random offset in [0, 1) is added to
            // y on each frame, so the rotation jitters.
            float y = (float) Math.sin(value * 0.6283185307179586 * scanDuration);
            scanParticles.setBaseRotation(x, y + (float) Math.random());
        }
    }

    /**
     * 模糊半径更新
     * @param value 插值器动画的当前比例（0→1）
     */
    private void updateHdrRatio(float value) {
        if (scanNode != null) {
            // The +1 keeps the radius at least 1: value 0 gives 1 and value 1 gives 51.
            scanNode.setBlurRadius(hdrRange * value + 1);
        }
    }

    /**
     * 扫描动画时弧形透明度变化回调
     * @param value 插值器动画的当前比例（0→1）
     */
    private void updateArcAlpha(float value) {
        if (arcShader != null) {
            // At value 0 the alpha is 0.7 and the lower gradient is 0.4; both reach 0 at value 1.
            arcShader.setAlpha(arcMaxAlpha * (1 - value));
            arcShader.setDownGradientFactor(arcAlphaScale * (1 - value));
        }
    }

    /**
     * 浅彩 弧形光效 下移
     * @param value 插值器动画的当前比例（0→1）
     */
    private void updateArcGeometry(float value) {
        if (arcShader != null) {
            // 1. 底线下移
            float offset = (1 - value) * viewHeight;
            arcShader.setBaseLevel(offset);
            // 2. 中间的峰逐渐压低
            particleParams[1][1] = -viewHeight * 0.05f * (1 - value * 0.5f);
            arcShader.setHump(particleParams[0], particleParams[1]);
            // 3. 峰宽
            arcShader.setHumpSigma(particleParams[2]);
        }
    }

    /**
     * 浅彩 扫光动画结束
     */
    private void onAnimationEnd(){
        // Clears the guard and the arc paint HDR, then moves on to state 3002.
        animating = false;
        setPaintHdr(false, 1);
        onAnimationState(3002);
    }

    /**
     * 模糊半径动画结束清零回调
     */
    private void onHdrAnimationEnd() {
        // Leaves the blur radius at its minimum of 1.
        updateHdrRatio(0);
    }

    /**
     * 弧形画笔的 HDR 设置
     */
    private void setPaintHdr(boolean hdrEnable, float hdrRatio) {
        if (arcPaint != null) {
            HdrUtils.setPaintHdrInfo(arcPaint, hdrEnable, hdrRatio);
        }
    }

    /**
     * 布局尺寸变化时的回调
     * @param w 新宽度
     * @param h 新高度
     * @param oldW 旧宽度
     * @param oldH 旧高度
     */
    private void onScanSizeChanged(int w, int h, int oldW, int oldH) {
        AppLogger.logDebug("PanelSurfaceLightEffect", "[mScanNode setOnSizeChangedListener] w:" + w + ", h:" + h);
        if (scanParticles != null) {
            // 容器： 扫光 开始位置
            scanParticles.setRectSize(w, 10);
            scanParticles.setPosition(w / 2f, 5);
        }
        // The particle strip uses the node width w, but the cached view size comes from the
        // effect's own bounds.
        viewWidth = (int) getWidth();
        viewHeight = (int) getHeight();
        // 弧形扫光模式
        if (blurNode2 != null) {
            blurNode2.setSize(viewWidth, viewHeight);
            blurNode2.setRadii(cornerRadius, cornerRadius);
        }
        if (scanNode != null) {
            scanNode.setPosition(getLeft(), getTop());
            scanNode.setSize(viewWidth, viewHeight);
        }
        // 粒子初始化
        initParticles();
    }

    /**
     * 粒子初始化
     * 仅在首次调用时执行，设置弧形着色器和粒子参数
     */
    private void initParticles() {
        if (particlesInitialized) {
            return;
        }
        // The flag is set before any work. The first call, from initArcScanLight, runs while both
        // sizes are still 0, so every parameter starts at 0 and later size callbacks return early.
        // Only case 3001 clears the flag and rebuilds the parameters with real sizes.
        particlesInitialized = true;

        // The shader starts invisible with its baseline at the full height. The peak X values are
        // partly random: min(1, r + 0.5) lies in [0.5, 1], so the first peak lands between 10% and
        // 20% of the width and the third lands anywhere. The Y values are offsets of a few percent
        // of the height, and the sigma row sets each peak's width as a fraction of the width.
        if (arcShader != null) {
            arcShader.setAlpha(0);
            arcShader.setBaseLevel(viewHeight * 1.0f);
            arcShader.setSize(viewWidth, viewHeight);
            arcShader.setGradientFactor(1f);
        }
        // 初始化粒子参数，包括坐标和sigma
        particleParams = new float[][] {
                // X
                {viewWidth * 0.20f * Math.min(1, (float) Math.random() + 0.5f),
                        viewWidth * 0.50f * Math.min(1, (float) Math.random() + 0.5f),
                        viewWidth * (float) Math.random(),
                        viewWidth * 0.90f * Math.min(1, (float) Math.random() + 0.6f),
                        viewWidth * 1f * Math.min(1, (float) Math.random() + 0.6f)},
                // Y
                {-viewHeight * 0.02f, -viewHeight * 0.05f, -viewHeight * 0.02f,
                        viewHeight * 0.02f, -viewHeight * 0f},
                // sigma
                {viewWidth * 0.3f, viewWidth * 0.2f, viewWidth * 0.2f,
                        viewWidth * 0.05f, viewWidth * 0.0f}
        };
    }

    /**
     * 浅彩 顶部 扫光粒子效果初始化
     */
    private void addScanParticleEmitter() {
        AppLogger.logDebug("PanelSurfaceLightEffect", "addScanParticleEmitter");
        // 粒子初始化
        FeatherShader comShader = new FeatherShader(context);
        comShader.setFeather(1f);

        scanPaint = new Paint();
        // Particles are always drawn with HDR on at ratio 1.1, independent of the arc paint.
        HdrUtils.setPaintHdrInfo(scanPaint, true, 1.1f);
        scanPaint.setShader(comShader);
        scanParticles = new ParticleRenderer(scanPaint);
        // 持续时间
        scanParticles.setDuration(0.8f);
        scanParticles.setContinuous(false);

        // 发射粒子数量
        scanParticles.setEmitRate(particleCount);
        scanParticles.setMaxParticles(2000);

        // 发射器
        scanParticles.setEmitterType(ParticleRenderer.SHAPE_RECT);

        // 速度
        scanParticles.setMinSpeed(1.0f);
        scanParticles.setSpeedJitter(0.5f);
        scanParticles.setGravity(60f);

        scanParticles.setDrawMode(ParticleRenderer.MODE_LOCAL);
        scanParticles.setSizeRange(3, 1);
        scanParticles.setLinearInterp(true);

        scanParticles.setVelocityRange(0.5f, 1);
        scanParticles.setScaleRange(0.5f, 1);
        // 浅彩 主色 白色
        float[] srcColor = parseColorToRgba(Color.parseColor("#FFFFFFFF"));
        // 次色 半透明白色
        float[] dstColor = parseColorToRgba(Color.parseColor("#33FFFFFF"));

        // The alpha range starts from opaque white. The colour range uses the RGB of #33FFFFFF but
        // the source alpha of 1.0, not its own 0.2.
        scanParticles.setAlphaRange(srcColor[0], srcColor[1], srcColor[2], srcColor[3], 0, 0, 0, 0);
        scanParticles.setColorRange(dstColor[0], dstColor[1], dstColor[2], srcColor[3], 0, 0, 0, 0);
        scanParticles.setBaseRotation(0, 1);
        scanParticles.setRandomScale(true);

        // Registered under 10000, so playGroup(10000) in the sweep callback starts it.
        addNode(scanParticles);
        // 扫光动画时粒子位移和旋转的动画
        addAnimation(10000, scanAnimator);
    }

    /**
     * 顶部 弧光扫描效果初始化
     * 弧形着色器画在圆角矩形节点上，外层包一个模糊节点
     */
    private void initArcScanLight() {
        AppLogger.logDebug("PanelSurfaceLightEffect", "[initArcScanLight]");
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);

        arcShader = new GradientShader2(context);
        arcShader.setDownGradientFactor(arcAlphaScale);
        // Runs before any size is known, so the arc parameters start at zero width and height.
        initParticles();
        // 设置弧形着色器
        arcPaint.setShader(arcShader);
        // 弧形HDR节点初始化
        blurNode2 = new CanvasRender.RoundRectNode(arcPaint);
        blurNode2.setUseG2RoundRect(smoothCorners);

        // blurNode2 draws the arc and scanNode wraps it to blur it. Only scanNode is added to the
        // tree, and each node's size callback re-syncs both nodes.
        scanNode = new CanvasRender.BlurNode(4, 10);
        scanNode.addChild(blurNode2);
        addNode(scanNode);
        blurNode2.setSizeListener(this::onScanSizeChanged);
        scanNode.setSizeListener(this::onBlurSizeChanged);

        SpringInterpolator alphaVggCurve = new SpringInterpolator(0f, 1f, 2f, 0.05f, 1);
        // All three animations below go into group 3001, so one playGroup(3001) starts the alpha
        // fade, the sweep and the blur change together.
        AnimationParams alphaVgg4Arc = new AnimationParams(400, 2000, alphaVggCurve, this::onArcAnimate, this::onAlphaAnimationEnd);
        addAnimation(3001, alphaVgg4Arc);

        // 弧形duration不同于粒子
        SpringInterpolator vvgCurve = new SpringInterpolator(0f, 1f, 1.2f, 0.1f, 1);
        // The arc sweep uses its own spring curve and timing, separate from the 2300 particle
        // animation.
        AnimationParams arcAnim = new AnimationParams(150, 1200, vvgCurve, this::onScanAnimationUpdate, this::onAnimationEnd);
        addAnimation(3001, arcAnim);

        // 浅彩顶部模糊半径动画
        AnimationParams arcHdrParams = new AnimationParams(0, 750, new LinearInterpolator(),
                () -> {},
                this::onHdrAnimate,
                this::onHdrAnimationEnd);
        addAnimation(3001, arcHdrParams);
    }

    
    @Override
    public void onAnimationState(int animState) {
        // 3001 starts a sweep, 3002 follows the end of a sweep, and every other state goes to the
        // base class.
        AppLogger.logDebug("PanelSurfaceLightEffect", "[startAnimation] animationId =" + animState);
        switch (animState) {
            case 3001:
                // A sweep that is already running is not restarted; animating is cleared only by
                // onAnimationEnd.
                if (animating) {
                    AppLogger.logWarn("PanelSurfaceLightEffect", "[startAnimation] 当前正在动画中");
                    return;
                }
                // 允许重新生成弧形参数，重置粒子
                particlesInitialized = false;
                // Arc parameters are rebuilt with fresh random peak positions only when a real
                // size is known; otherwise they keep their previous values.
                if (viewWidth > 0 && viewHeight > 0) {
                    initParticles();
                }
                // Clears particles left over from the previous burst before the new sweep starts.
                scanParticles.reset();
                playGroup(3001);
                setCurrentAlpha(animSpeed);

                // The particle paint alpha follows animSpeed on a 0–255 scale: 0.5 gives 127 after
                // truncation.
                int particleAlpha = (int) (animSpeed * 255);
                if (scanPaint != null) {
                    scanPaint.setAlpha(particleAlpha);
                }
                break;
            case 3002:
                // Maps state 3002 to playing group 1002.
                playGroup(1002);
                break;
            default:
                super.onAnimationState(animState);
                break;
        }
    }


    /**
     * 解析颜色值到RGBA浮点数组
     * @param color 十六进制颜色值（如 0xFFFFFFFF）
     * @return 包含 [R, G, B, A] 的浮点数组
     */
    private static float[] parseColorToRgba(int color) {
        // Channels are taken by shifting an ARGB int. For 0x33FFFFFF this gives R, G and B of 1.0
        // and A of 51/255, which is 0.2.
        return new float[] {
                ((color >> 16) & 0xFF) / 255.0f, // R 红色
                ((color >> 8) & 0xFF) / 255.0f, // G 绿色
                (color & 0xFF) / 255.0f, // B 蓝色
                ((color >> 24) & 0xFF) / 255.0f// A 透明度
        };
    }
}
