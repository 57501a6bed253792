/*
 * Draws a humped arc gradient that sweeps upward through a rounded-rectangle node, with no
 * particles. One call to initScanLight creates the paint, shader and nodes and registers three
 * animations under group 3001: an alpha fade, the arc sweep and a blur-radius change. For the
 * length of the blur animation, the rectangle is swapped for a blur node that wraps it:
 * attachNodes runs on its start and onHdrAnimationEnd swaps the nodes back. Size callbacks on both
 * nodes subtract the insets, resize both nodes and rebuild the arc parameters on every call. The
 * end of the sweep turns off the paint's HDR and notifies endListener when one is set.
 */
package com.vivo.systemlighteffect.panellight;

import app.render.util.AppLogger;
import app.render.util.HdrUtils;
import app.animation.spring2.SpringInterpolator;
import ui.animation.core.AnimationParams;
import app.effect.callback.FrameListener;
import app.effect.shader.GradientShader2;

import android.content.Context;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class WavesNoBoundScanLightEffect extends BaseSurfaceLightEffect {

    /** HDR 比例的默认增量 */
    private static float hdrRatioBase = 1.2f;

    /** 模糊半径变化范围 */
    private float hdrRange = 15.0f;
    private float scanRadius = 4.0f;
    /**
     * Taken from the static base of 1.2, so the sweep's HDR ratio starts at 2.2 and eases to 1.0.
     */
    private float hdrRatio = hdrRatioBase;
    /** 弧形光效渐变强度系数 */
    private float arcAlphaScale = 0.6f;

    /** 扫光专用画笔 */
    private Paint scanPaint;
    // ====================== 弧形光效（GradientShader2）配置 ======================
    /** 弧形光效专用着色器（控制弧形形状和渐变） */
    private GradientShader2 arcShader;
    /** 弧形光效参数数组：[0]-X坐标, [1]-Y坐标, [2]-Sigma参数（控制弧形平滑度） */
    private float[][] particleParams;

    // ====================== 渲染节点 ======================
    /** 圆角矩形节点 */
    private CanvasRender.RoundRectNode blurNode3;

    /**
     * Notified once at the end of the sweep, and only when it is non-null.
     */
    private FrameListener endListener;

    // ====================== 视图尺寸缓存 ======================
    /** 视图宽度（用于动画中坐标计算） */
    private int viewWidth;
    /** 视图高度（用于动画中坐标计算） */
    private int viewHeight;

    // ====================== 构造函数 ======================
    /**
     * 构造函数
     * @param context Android 上下文
     */
    public WavesNoBoundScanLightEffect(Context context) {
        super(context);
        // 初始化弧形光效画笔和着色器
        initScanLight();
    }

    /**
     * 模糊半径动画回调
     * @param value 插值器动画的当前比例（0→1）
     */
    private void onHdrAnimate(float value) {
        updateHdrRatio(value);
    }

    private void onArcAlphaAnimate(float value) {
        updateArcAlpha(value);
    }

    
    private void onArcAlphaAnimationEnd() {
        // Forces the final alpha to 0 whatever value the spring stopped at.
        updateArcAlpha(1f);
    }

    /**
     * 弧形光效扫描动画 监听回调
     */
    private void onScanAnimationUpdate(float value) {
        updateArcGeometry(value);
        // With hdrRatio 1.2, value 0 gives a ratio of 2.2 and value 1 gives 1.0.
        switchHdrInfo(true, hdrRatio * (1 - value) + 1);
    }

    
    private void onAnimationBegin() {
    }

    
    private void onScanAnimationEnd() {
        updateArcGeometry(0f);
        // Resets the geometry to its starting shape and turns HDR off before notifying the
        // listener.
        switchHdrInfo(false, 1);
        if (endListener != null) {
            AppLogger.logDebug("WavesNoBoundScanLightEffect", "scan animation onEnd");
            endListener.onFrame();
        }
    }


    private void switchHdrInfo(boolean hdrEnable, float hdrRatio) {
        AppLogger.logDebug("WavesNoBoundScanLightEffect", "[switchHdrInfo] hdrEnable:" + hdrEnable + ", hdrRatio:" + hdrRatio);
        if (scanPaint != null) {
            HdrUtils.setPaintHdrInfo(scanPaint, hdrEnable, hdrRatio);
        }
    }

    /**
     * 浅彩 弧形光效 下移
     * @param value 插值器动画的当前比例（0→1）
     */
    private void updateArcGeometry(float value) {
        if (arcShader != null) {
            // 1. 底线下移
            float offset = (1 - 0.88f * value) * viewHeight;
            arcShader.setBaseLevel(offset);
            // 2. 中间的两个峰逐渐压低
            particleParams[1][1] = -viewHeight * 0.05f * (1 - value * 0.3f);
            particleParams[1][2] = -viewHeight * 0.05f * (1 - value * 0.3f);
            arcShader.setHump(particleParams[0], particleParams[1]);
            // 3. 峰宽
            arcShader.setHumpSigma(particleParams[2]);
            // 最后阶段渐变减弱
            if (value > 0.8f) {
                // Above 0.8 the gradient ramps down linearly from 1.0 at value 0.8 to 0.4 at value
                // 1; value 0.9 gives 0.7. The two branches meet at 0.8, so there is no jump.
                arcShader.setGradientFactor((1 - value) * 0.6f / 0.19999999f + 0.4f);
            } else {
                arcShader.setGradientFactor(1f);
            }
        }
    }

    /**
     * 扫描动画时弧形透明度变化回调
     * @param value 插值器动画的当前比例（0→1）
     */
    private void updateArcAlpha(float value) {
        if (arcShader != null) {
            // Alpha goes from 0.6 at value 0 to 0 at value 1.
            arcShader.setAlpha(arcAlphaScale * (1 - value));
        }
    }

    /**
     * 模糊半径更新
     * @param value 插值器动画的当前比例（0→1）
     */
    private void updateHdrRatio(float value) {
        if (blurNode != null) {
            // The radius goes from 1 at value 0 to 16 at value 1.
            blurNode.setBlurRadius(hdrRange * value + 1);
        }
    }

    
    /**
     * 面板宽高发生变化
     */
    private void onBlurSizeChanged(int w, int h, int oldW, int oldH) {
        AppLogger.logDebug("WavesNoBoundScanLightEffect", "[setOnSizeChangedListener] mBlurNode w:" + w + ", h:" + h);
        // The insets are taken off the node size: w 1080 with left and right insets of 20 each
        // gives 1040.
        viewWidth = w - leftInset - rightInset;
        viewHeight = h - topInset - bottomInset;
        // 弧形扫光模式
        if (blurNode3 != null) {
            blurNode3.setSize(viewWidth, viewHeight);
            blurNode3.setRadii(cornerRadius, cornerRadius);
        }
        if (blurNode != null) {
            blurNode.setPosition(getLeft(), getTop());
            blurNode.setSize(viewWidth, viewHeight);
        }
        // Unlike the panel effect, this has no one-time flag, so every size change reapplies the
        // shader reset and rebuilds the parameters.
        initParticles();
    }

    /**
     * 尺寸变化时的回调
     * @param w 新宽度
     * @param h 新高度
     * @param oldW 旧宽度
     * @param oldH 旧高度
     */
    
    private void onScanSizeChanged(int w, int h, int oldW, int oldH) {
        AppLogger.logDebug("WavesNoBoundScanLightEffect", "[setOnSizeChangedListener] mScanNode w:" + w + ", h:" + h);
        viewWidth = w - leftInset - rightInset;
        viewHeight = h - topInset - bottomInset;
        // 弧形扫光模式
        if (blurNode3 != null) {
            blurNode3.setSize(viewWidth, viewHeight);
            blurNode3.setRadii(cornerRadius, cornerRadius);
        }
        if (blurNode != null) {
            blurNode.setPosition(getLeft(), getTop());
            blurNode.setSize(viewWidth, viewHeight);
        }
        initParticles();
    }

    // ====================== 扫光特效初始化 ======================

    /**
     * 顶部 弧光扫描效果初始化
     * 弧形着色器画在圆角矩形节点上，外层包一个模糊节点
     */
    private void initScanLight() {
        AppLogger.logDebug("WavesNoBoundScanLightEffect", "[WavesNoBoundScanLightEffect]");
        scanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scanPaint.setStyle(Paint.Style.FILL);

        arcShader = new GradientShader2(context);
        arcShader.setDownGradientFactor(0.4f);
        initParticles();
        // 设置弧形着色器
        scanPaint.setShader(arcShader);
        // 弧形HDR节点初始化
        blurNode3 = new CanvasRender.RoundRectNode(scanPaint);
        blurNode3.setUseG2RoundRect(smoothCorners);
        // Only the rounded rectangle is drawn at first. blurNode wraps it as a child but stays out
        // of the tree until attachNodes runs.
        addNode(blurNode3);
        blurNode = new CanvasRender.BlurNode(scanRadius, 1);
        blurNode.addChild(blurNode3);
        blurNode3.setSizeListener(this::onScanSizeChanged);
        blurNode.setSizeListener(this::onBlurSizeChanged);

        // 弧形透明度动画
        SpringInterpolator alphaVgg = new SpringInterpolator(0f, 1f, 1f, 0.05f, 1);
        // All three animations share group 3001, so a single play of that group runs them
        // together.
        AnimationParams arcLineParam = new AnimationParams(250, 1000,
                alphaVgg, this::onArcAlphaAnimate, this::onArcAlphaAnimationEnd);
        addAnimation(3001, arcLineParam);

        // 浅彩顶部_弧形 弧形展开动画
        SpringInterpolator vvgCurve = new SpringInterpolator(0f, 1f, 1.2f, 0.1f, 1);
        AnimationParams arcAnim = new AnimationParams(0, 1200, vvgCurve,
                this::onAnimationBegin,
                this::onScanAnimationUpdate,this::onScanAnimationEnd
        );
        addAnimation(3001, arcAnim);

        // 浅彩顶部模糊半径动画
        AnimationParams arcHdrParams = new AnimationParams(250, 750, new LinearInterpolator(),
                () -> attachNodes(),
                this::onHdrAnimate,
                this::onHdrAnimationEnd);
        addAnimation(3001, arcHdrParams);
    }

    private void attachNodes() {
        // 切换为模糊节点渲染
        removeNode(blurNode3);
        addNode(blurNode);
    }

    /**
     * 模糊半径动画结束：清零并切回圆角矩形节点渲染
     */
    private void onHdrAnimationEnd() {
        updateHdrRatio(0);
        // Restores plain rounded-rectangle drawing after the radius is reset to 1.
        removeNode(blurNode);
        addNode(blurNode3);
    }

    /**
     * 弧形参数初始化
     * 设置弧形着色器和弧形参数
     */
    private void initParticles() {
        // Called on every size change, so this reset hides the arc and moves the baseline back to
        // the full height. The peak positions are fixed fractions: for a width of 1000 the X
        // values are 50, 300, 530, 820 and 1000.
        if (arcShader != null) {
            arcShader.setAlpha(0);
            arcShader.setBaseLevel(viewHeight * 1.0f);
            arcShader.setSize(viewWidth, viewHeight);
            arcShader.setGradientFactor(1f);
        }
        // 初始化参数，包括坐标和sigma
        particleParams = new float[][] {
                // X
                {viewWidth * 0.05f, viewWidth * 0.30f, viewWidth * 0.53f,
                        viewWidth * 0.82f, viewWidth * 1f},
                // Y
                {viewHeight * 0.04f, -viewHeight * 0.05f, -viewHeight * 0.05f,
                        viewHeight * 0.02f, -viewHeight * 0.01f},
                // sigma
                {viewWidth * 0.27f, viewWidth * 0.38f, viewWidth * 0.23f,
                        viewWidth * 0f, viewWidth * 0.0f}
        };
    }
}
