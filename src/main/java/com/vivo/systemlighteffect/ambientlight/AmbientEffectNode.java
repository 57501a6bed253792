/*
 * Drives one ambient light effect drawn through a CanvasRender node that shares a single Paint.
 * The constructor picks a circle, ellipse or round-rect node by type, and setters store colors,
 * size, blur and HDR settings. initPaint then builds the paint's fill: solid white, a
 * RadialGradient, or a RuntimeShader read from a raw resource. Two AnimationParams objects feed
 * eased fractions into doAppearAnimation and doHideAnimation, which rewrite the paint alpha, the
 * node geometry and the shader uniforms on every frame, and call the listeners when they end.
 * appearProgress records how far the appear got; the hide animation and getHideAnimator both scale
 * from it, so hiding a half-shown effect starts from the half-shown state.
 */
package com.vivo.systemlighteffect.ambientlight;

import ui.animation.core.AnimationParams;
import app.render.util.AppLogger;
import app.render.util.HdrUtils;
import app.render.util.ResourceReader;
import app.render.util.ViewMaterialReflector;
import app.ball.color.ColorBallResourceIds;
import app.ambient.vibrancy.FloatArrayUtils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;

import java.math.BigDecimal;

/**
 * Types are compared with ==, so any value other than CONCENTRATED_DIFFUSION_EFFECT or
 * CANVAS_GRADIENT_EFFECT, SMEAR_DODGE_EFFECT included, gets a RoundRectNode and the runtime-shader
 * paint.
 */
public class AmbientEffectNode {
    private final static String TAG = "AmbientEffectNode";
    public static final int CONCENTRATED_DIFFUSION_EFFECT = 1;
    public static final int SMEAR_DODGE_EFFECT = 2;
    public static final int CANVAS_GRADIENT_EFFECT = 4;  // 径向渐变
    private int startColor = Color.parseColor("#ffffff"); // 开始颜色
    private int endColor = Color.parseColor("#ffffff"); // 结束颜色
    private float[] colorStops = new float[]{0.0f, 1.0f}; //渐变位置
    private int startAlpha = 255; // 开始透明度
    private int endAlpha = 255; // 结束透明度
    /**
     * Java runs field initializers in declaration order, so startColor and the alphas above are
     * already set here; the default is two opaque white stops.
     */
    private int[] gradientColors = new int[]{Color.argb(startAlpha, Color.red(startColor), Color.green(startColor), Color.blue(startColor)),
            Color.argb(endAlpha, Color.red(endColor), Color.green(endColor), Color.blue(endColor))};
    /**
     * Each row is one RGBA color stop with channels in 0..1. The row count picks which uniform set
     * setShaderColors writes, and it must match the length of colorStops.
     */
    private float[][] colorStopArrays = new float[][]{
            {1f, 1f, 1f, .8f},
            {1f, 1f, 1f, .2f}
    };
    /**
     * Start value of the grow animations: the radius for circle and ellipse nodes, and half the
     * starting square side for the runtime-shader square.
     */
    private float minSize = 0f; //最小宽和高的一半
    public final static float DEFAULT_BLUR_RADIUS = 100; //默认模糊半径

    private float blurRadius = DEFAULT_BLUR_RADIUS;  //模糊半径
    /**
     * 普通的画笔
     */
    private Paint paint = new Paint();
    /**
     * HDR 系数
     */
    private float hdrRadio = 1.2f;
    private float offsetX;  //效果位置的X
    private float offsetY;  //效果位置的Y
    private Shader shader;
    /**
     * Values 0 to 3 pick the growth axis and the fixed edge in the SMEAR_DODGE_EFFECT branches;
     * any other value leaves size and position untouched.
     */
    private int direction; //缩放的方向
    private float mEffectWidth; //效果宽度
    private float mEffectHeight; //效果高度
    private Context context;
    private CanvasRender.RenderNode2 renderer;
    /**
     * Both animators read this value while the fields initialize, so they start at 200;
     * setDuration keeps all three in step afterwards.
     */
    private int duration = 200; //效果播放时长

    /**
     * 效果ID
     */
    private int effectId;

    /**
     * 动画的渐变rx
     */
    private float sizeX;

    /**
     * 动画的渐变ry
     */
    private float sizeY;

    /**
     * 渐变半径大小
     */
    private float gradientRadius;
    /**
     * 效果类型
     */
    private int type;
    /**
     * 出现过程的进度
     */
    private float appearProgress;

    /**
     * 出现动画的监听
     */
    private EffectListener appearListener;

    /**
     * 消失动画监听
     */
    private EffectListener hideListener;

    /**
     * 用于出现过程的动画
     */
    private AnimationParams appearAnimator = new AnimationParams(0,
            duration, (fraction) -> onAppearProgress(fraction), () -> notifyAppearListener());

    /**
     * 用于隐藏过程的动画
     */
    private AnimationParams hideAnimator = new AnimationParams(0,
            duration, (fraction) -> doHideAnimation(fraction), () -> notifyHideListener());

    /**
     * The node is created here and never replaced, so later casts to CircleNode, EllipseNode or
     * RoundRectNode depend on the type passed in.
     */
    public AmbientEffectNode(int type, Context context) {
        this.type = type;
        this.context = context;
        if (type == CONCENTRATED_DIFFUSION_EFFECT) {
            this.renderer = new CanvasRender.CircleNode(paint);
        } else if (type == CANVAS_GRADIENT_EFFECT) {
            this.renderer = new CanvasRender.EllipseNode(paint);
        } else {
            this.renderer = new CanvasRender.RoundRectNode(paint);
        }
        // Both animations use the same cubic Bezier easing.
        appearAnimator.interpolator = new PathInterpolator(0.25f, 0.45F, 0.3F, 1.0f);
        hideAnimator.interpolator = new PathInterpolator(0.25f, 0.45F, 0.3F, 1.0f);
    }

    /**
     * 动画出现，根据不同的类型播放不同的方法
     */
    private void doAppearAnimation(float fraction) {
        AppLogger.logDebug(TAG, "doAppearAnimation effectId: " + effectId + "; t = " + fraction + "; appearAnimation:" + appearAnimator.hashCode());
        // A zero fraction leaves appearProgress and the node as they were; onAppearProgress
        // already drops it, so this only matters for direct calls.
        if (fraction == 0) {
            return;
        }
        this.appearProgress = fraction;
        // Fades in with the eased fraction, e.g. 0.5 gives alpha 127 after the int cast truncates.
        paint.setAlpha((int) (255.0f * fraction));
        if (type == CONCENTRATED_DIFFUSION_EFFECT || type == CANVAS_GRADIENT_EFFECT) {
            float maxRadius = gradientRadius;
            // Linear growth from minSize to gradientRadius, e.g. minSize 20, gradientRadius 100,
            // fraction 0.25 gives 40.
            float currentRadius = (maxRadius - minSize) * fraction + minSize;
            setRadius(currentRadius);
        } else if (type == SMEAR_DODGE_EFFECT) {
            if (shader instanceof RuntimeShader) {
                ((RuntimeShader) shader).setFloatUniform("uAlpha", fraction);
            }
            // The bar grows from a square of side mEffectHeight to the full width, e.g. 300x60 at
            // fraction 0.5 is 180 wide. The shader size uniform is kept equal to the node size.
            switch (direction) {
                case 0:
                    // 宽度展开, x, y不改变
                    ((RuntimeShader) shader).setFloatUniform("size", (mEffectWidth - mEffectHeight) * fraction + mEffectHeight, mEffectHeight);
                    renderer.setSize((mEffectWidth - mEffectHeight) * fraction + mEffectHeight, mEffectHeight);
                    renderer.setPosition(offsetX, offsetY);
                    break;
                case 2:
                    // 宽度展开, x 随进度向左平移
                    ((RuntimeShader) shader).setFloatUniform("size", (mEffectWidth - mEffectHeight) * fraction + mEffectHeight, mEffectHeight);
                    renderer.setSize((mEffectWidth - mEffectHeight) * fraction + mEffectHeight, mEffectHeight);
                    // Moving x by (W-H)(1-f) while the width is (W-H)f+H keeps the right edge at
                    // offsetX+W, so the bar grows leftward.
                    renderer.setPosition(offsetX + (mEffectWidth - mEffectHeight) * (1 - fraction), offsetY);
                    break;
                case 1:
                    // 高度展开, x, y不改变
                    ((RuntimeShader) shader).setFloatUniform("size", mEffectWidth, (mEffectHeight - mEffectWidth) * fraction + mEffectWidth);
                    renderer.setSize(mEffectWidth, (mEffectHeight - mEffectWidth) * fraction + mEffectWidth);
                    renderer.setPosition(offsetX, offsetY);
                    break;
                case 3:
                    // 高度展开, y 随进度向上平移
                    ((RuntimeShader) shader).setFloatUniform("size", mEffectWidth, (mEffectHeight - mEffectWidth) * fraction + mEffectWidth);
                    renderer.setSize(mEffectWidth, (mEffectHeight - mEffectWidth) * fraction + mEffectWidth);
                    // Same as case 2 on the vertical axis: the bottom edge stays at offsetY+H and
                    // the bar grows upward.
                    renderer.setPosition(offsetX, offsetY + (mEffectHeight - mEffectWidth) * (1 - fraction));
                    break;
            }
        } else {
            // The square grows from side 2*minSize to mEffectWidth, with corner radii scaling
            // alongside. Shifting by (W/2-minSize)(1-f) keeps its center at offsetX+W/2; only the
            // width is used, so both axes match.
            if (shader instanceof RuntimeShader) {
                ((RuntimeShader) shader).setFloatUniform("uAlpha", fraction);
                ((RuntimeShader) shader).setFloatUniform("size", minSize * 2 + (mEffectWidth - 2 * minSize) * fraction, minSize * 2 + (mEffectWidth - 2 * minSize) * fraction);
                renderer.setSize(minSize * 2 + (mEffectWidth - 2 * minSize) * fraction, minSize * 2 + (mEffectWidth - 2 * minSize) * fraction);
                ((CanvasRender.RoundRectNode) renderer).setRadii(sizeX * fraction, sizeY * fraction);
                renderer.setPosition(offsetX + (mEffectWidth / 2 - minSize) * (1 - fraction), offsetY + (mEffectWidth / 2 - minSize) * (1 - fraction));
            }
        }
    }

    /**
     * 动画消失，根据不同的类型播放不同的方法
     */
    private void doHideAnimation(float value) {
        AppLogger.logDebug(TAG, effectId + "doHideAnimation value = " + value + " mLastAppearAnimationValue= " + appearProgress + " animation:" + hideAnimator.hashCode());
        // A NaN value ends the hide at once: the listener fires and the paint and node keep their
        // current state.
        if (Float.isNaN(value)) {
            AppLogger.logInfo(TAG, effectId + "doHideAnimation 直接结束");
            if (hideListener != null) {
                hideListener.onFinished();
            }
            return;
        }
        // Fades from the alpha the appear reached, e.g. appearProgress 0.6 and value 0.5 give
        // (int)(0.3*255) = 76.
        paint.setAlpha((int) (appearProgress * (1 - value) * 255.0f));
        if (type == CONCENTRATED_DIFFUSION_EFFECT || type == CANVAS_GRADIENT_EFFECT) {
            // With appearProgress at 0 the radius is left alone, so an effect that never appeared
            // does not jump in size.
            if (appearProgress > 0) {
                float maxRadius = gradientRadius;  // 最大半径
                // Shrinks from the radius the appear reached back to minSize, e.g. 20 + 80*0.6*0.5
                // = 44.
                float currentRadius = (maxRadius - minSize) * appearProgress * (1 - value) + minSize;
                setRadius(currentRadius);
            }
        } else if (type == SMEAR_DODGE_EFFECT) {
            if (shader instanceof RuntimeShader) {
                ((RuntimeShader) shader).setFloatUniform("uAlpha", appearProgress * (1 - value));
            }
            switch (direction) {
                case 0:
                    // 宽度收缩, x, y不改变
                    ((RuntimeShader) shader).setFloatUniform("size", (mEffectWidth - mEffectHeight) * (1 - value) * appearProgress + mEffectHeight, mEffectHeight);
                    renderer.setSize((mEffectWidth - mEffectHeight) * (1 - value) * appearProgress + mEffectHeight, mEffectHeight);
                    renderer.setPosition(offsetX, offsetY);
                    break;
                case 2:
                    // 宽度收缩, x 随进度向右平移
                    ((RuntimeShader) shader).setFloatUniform("size", (mEffectWidth - mEffectHeight) * (1 - value) * appearProgress + mEffectHeight, mEffectHeight);
                    renderer.setSize((mEffectWidth - mEffectHeight) * (1 - value) * appearProgress + mEffectHeight, mEffectHeight);
                    // The bar starts at the appear's finished position and moves right by
                    // (W-H)*value.
                    renderer.setPosition(offsetX + (mEffectWidth - mEffectHeight) * value, offsetY);
                    break;
                case 1:
                    // 高度收缩, x, y不改变
                    ((RuntimeShader) shader).setFloatUniform("size", mEffectWidth, (mEffectHeight - mEffectWidth) * (1 - value) * appearProgress + mEffectWidth);
                    renderer.setSize(mEffectWidth, (mEffectHeight - mEffectWidth) * (1 - value) * appearProgress + mEffectWidth);
                    renderer.setPosition(offsetX, offsetY);
                    break;
                case 3:
                    // 高度收缩, y 随进度向下平移
                    ((RuntimeShader) shader).setFloatUniform("size", mEffectWidth, (mEffectHeight - mEffectWidth) * (1 - value) * appearProgress + mEffectWidth);
                    renderer.setSize(mEffectWidth, (mEffectHeight - mEffectWidth) * (1 - value) * appearProgress + mEffectWidth);
                    // The y shift here is also scaled by appearProgress.
                    renderer.setPosition(offsetX, offsetY + (mEffectHeight - mEffectWidth) * value * appearProgress);
                    break;
            }
        } else {
            if (shader instanceof RuntimeShader) {
                ((RuntimeShader) shader).setFloatUniform("uAlpha", appearProgress * (1 - value)); // 渐隐渐变效果
                ((RuntimeShader) shader).setFloatUniform("size", (minSize * 2 + (mEffectWidth - 2 * minSize) * (1 - value) * appearProgress), (minSize * 2 + (mEffectWidth - 2 * minSize) * (1 - value) * appearProgress));
                renderer.setSize((minSize * 2 + (mEffectWidth - 2 * minSize) * (1 - value) * appearProgress), (minSize * 2 + (mEffectWidth - 2 * minSize) * (1 - value) * appearProgress));
                ((CanvasRender.RoundRectNode) renderer).setRadii(sizeX * (1 - value) * appearProgress, sizeY * (1 - value) * appearProgress);
                // Starts at the position the appear left, (W/2-minSize)(1-appearProgress), and
                // moves toward W/2-minSize. Worked through against the shrinking side, the center
                // stays at offsetX+W/2 for every value.
                renderer.setPosition(offsetX + (mEffectWidth / 2 - minSize) * (1 - appearProgress) + (mEffectWidth / 2 - minSize - (mEffectWidth / 2 - minSize) * (1 - appearProgress)) * value,
                        offsetY + (mEffectWidth / 2 - minSize) * (1 - appearProgress) + (mEffectWidth / 2 - minSize - (mEffectWidth / 2 - minSize) * (1 - appearProgress)) * value);
            }
        }
    }

    /**
     * Starts with uAlpha 0 and the full effect size, so the effect stays invisible until the first
     * appear frame sets alpha and size.
     */
    private RuntimeShader createShader(String fragmentShader) {
        RuntimeShader shaderObj = new RuntimeShader(fragmentShader);
        setShaderColors(shaderObj);
        shaderObj.setIntUniform("direction", 0);
        shaderObj.setFloatUniform("size", mEffectWidth, mEffectHeight);
        shaderObj.setFloatUniform("uAlpha", 0f);
        return shaderObj;
    }
    /**
     * Drops non-positive fractions so the animation's starting frame does not reset alpha or
     * geometry to zero.
     */
    private void onAppearProgress(float fraction) {
        if (fraction > 0) {
            doAppearAnimation(fraction);
        }
    }

    private void notifyAppearListener() {
        if (appearListener != null) {
            appearListener.onFinished(); // 通知上层效果节点出现动画完成
        }
    }

    private void notifyHideListener() {
        if (hideListener != null) {
            hideListener.onFinished(); // 通知上层效果节点消隐动画完成
        }
    }

    /**
     * The uniform names carry the stop count, so the shader source must declare colorsN and stepsN
     * for each count used. Counts outside 2 to 10 set only colorCount, and the rows are flattened
     * by FloatArrayUtils.
     */
    private void setShaderColors(RuntimeShader shader) {
        shader.setIntUniform("colorCount", colorStopArrays.length);
        if (colorStopArrays.length == 2) {
            shader.setFloatUniform("colors2", FloatArrayUtils.flatten(colorStopArrays));
            shader.setFloatUniform("steps2", colorStops);
        } else if (colorStopArrays.length == 3) {
            shader.setFloatUniform("colors3", FloatArrayUtils.flatten(colorStopArrays));
            shader.setFloatUniform("steps3", colorStops);
        } else if (colorStopArrays.length == 4) {
            shader.setFloatUniform("colors4", FloatArrayUtils.flatten(colorStopArrays));
            shader.setFloatUniform("steps4", colorStops);
        } else if (colorStopArrays.length == 5) {
            shader.setFloatUniform("colors5", FloatArrayUtils.flatten(colorStopArrays));
            shader.setFloatUniform("steps5", colorStops);
        } else if (colorStopArrays.length == 6) {
            shader.setFloatUniform("colors6", FloatArrayUtils.flatten(colorStopArrays));
            shader.setFloatUniform("steps6", colorStops);
        } else if (colorStopArrays.length == 7) {
            shader.setFloatUniform("colors7", FloatArrayUtils.flatten(colorStopArrays));
            shader.setFloatUniform("steps7", colorStops);
        } else if (colorStopArrays.length == 8) {
            shader.setFloatUniform("colors8", FloatArrayUtils.flatten(colorStopArrays));
            shader.setFloatUniform("steps8", colorStops);
        } else if (colorStopArrays.length == 9) {
            shader.setFloatUniform("colors9", FloatArrayUtils.flatten(colorStopArrays));
            shader.setFloatUniform("steps9", colorStops);
        } else if (colorStopArrays.length == 10) {
            shader.setFloatUniform("colors10", FloatArrayUtils.flatten(colorStopArrays));
            shader.setFloatUniform("steps10", colorStops);
        }
    }

    protected int getDuration() {
        return duration;
    }

    /**
     * 重置画笔
     */
    protected void resetPaint() {
        // Switches HDR off with a ratio of 1, without changing the stored hdrRadio, so
        // applyBlurState can restore it.
        HdrUtils.setPaintHdrInfo(paint, false, 1.0f);
    }

    /**
     * 应用HDR状态
     */
    protected void applyBlurState() {
        // Same rule as setHdrRadio: exactly 1.0 means HDR off, and any other stored value turns it
        // on with that ratio.
        if (hdrRadio == 1.0f) {
            HdrUtils.setPaintHdrInfo(paint, false, hdrRadio);
        } else {
            HdrUtils.setPaintHdrInfo(paint, true, hdrRadio);
        }
    }

    /**
     * 初始化效果对应画笔
     */
    protected void initPaint() {
        // Call this after setSize, setGradientRadius and setColorsAndAlphas: the RadialGradient
        // uses the node's current position and gradientRadius, and createShader reads the current
        // size and color stops.
        if (type == CONCENTRATED_DIFFUSION_EFFECT) {
            paint.setColor(Color.WHITE);
        } else if (type == CANVAS_GRADIENT_EFFECT) {
            //这里修改渐变色
            gradientColors[0] = Color.argb(255, Color.red(startColor), Color.green(startColor), Color.blue(startColor));
            gradientColors[1] = Color.argb(0, Color.red(endColor), Color.green(endColor), Color.blue(endColor));
            shader = new RadialGradient(renderer.getPosX(), renderer.getPosY(), gradientRadius, gradientColors, colorStops, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        } else {
            // Reads the shader source from the raw resource again on each call and replaces any
            // earlier shader.
            shader = createShader(ResourceReader.readRawResource(context, ColorBallResourceIds.resourceId08));
            paint.setShader(shader);
        }

        // Turns HDR on with hdrRadio whatever its value; setHdrRadio and applyBlurState are where
        // a ratio of 1.0 switches it off.
        HdrUtils.setPaintHdrInfo(paint, true, hdrRadio);
        if (blurRadius > 0) {
            // 效果应用BlurMaskFilter
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
            paint.setMaskFilter(blurMaskFilter);
        }
        // Alpha ends at 0 so nothing shows until the appear animation, or setDuration(0), raises
        // it.
        paint.setAlpha(0);
    }

    public void enableVibrancy() {
        // Calls setVibrancyEffect(true) on the Paint by name through reflection, so this class has
        // no compile-time link to that method.
        ViewMaterialReflector.invokeMethod(paint, "setVibrancyEffect", new Class[]{boolean.class}, new Object[]{true});
    }

    protected AnimationParams getAppearAnimator() {
        return appearAnimator;
    }

    protected CanvasRender.RenderNode2 getRenderer() {
        return renderer;
    }

    protected int getEffectId() {
        return effectId;
    }

    protected int getType() {
        return type;
    }

    protected float getHdrRadio() {
        return hdrRadio;
    }

    protected AnimationParams getHideAnimator() {
        // An appear that was interrupted shortens the hide in proportion. With duration=200 and
        // appearProgress=0.3, the hide runs 60. At 0 or 1 the full duration is used.
        if (appearProgress < 1 && appearProgress > 0) {
            hideAnimator.duration = BigDecimal.valueOf(duration).multiply(BigDecimal.valueOf(appearProgress)).intValue();
        } else {
            hideAnimator.duration = duration;
        }
        return hideAnimator;
    }

    /**
     * 设置模糊半径
     */
    protected void setBlurRadius(float radius) {
        // A radius of exactly 0 removes the mask filter; any other value replaces it with a fresh
        // NORMAL blur.
        this.blurRadius = radius;
        if (radius == 0) {
            paint.setMaskFilter(null);
        } else {
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
            paint.setMaskFilter(blurMaskFilter);
        }
    }

    public void setMinSize(float minSize) {
        this.minSize = minSize;
    }

    public void setAppearListener(EffectListener appearListener) {
        this.appearListener = appearListener;
    }

    /**
     * On null arrays, unequal lengths or more than 10 colors, logs and returns with nothing
     * changed. Alphas are expected in 0..1.
     */
    protected void setColorsAndAlphas(int[] colors, float[] alphas, float[] stops) {
        if (colors == null || alphas == null || stops == null || colors.length != alphas.length || stops.length != alphas.length) {
            AppLogger.logError(TAG, "setColorsAndAlphas colors or alphas is null 或者数组长度不一致");
            return;
        }
        if (colors.length > 10) {
            AppLogger.logError(TAG, "setColorsAndAlphas colors 长度超过10");
            return;
        }
        // Stored for every type, because later RadialGradient and shader builds read colorStops
        // instead of the argument.
        colorStops = stops;
        if (type == CONCENTRATED_DIFFUSION_EFFECT) {
            // The circle is a solid fill: only the first color is used, with its own alpha, and
            // alphas are ignored.
            paint.setColor(colors[0]);
        } else if (type == CANVAS_GRADIENT_EFFECT) {
            gradientColors = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                // Merges each 0..1 alpha into the color, e.g. 0.5 becomes 127.
                gradientColors[i] = Color.argb((int) (alphas[i] * 255.0f), Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
            }
            startAlpha = (int) (alphas[0] * 255.0f);
            endAlpha = (int) (alphas[alphas.length - 1] * 255.0f);
            startColor = colors[0];
            endColor = colors[colors.length - 1];
            shader = new RadialGradient(renderer.getPosX(), renderer.getPosY(), gradientRadius, gradientColors, stops, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        } else {
            colorStopArrays = new float[colors.length][];
            for (int i = 0; i < colors.length; i++) {
                // Converts each color to 0..1 channels, e.g. red 255, green 128, blue 0 becomes
                // 1.0, about 0.502, 0.0, followed by the given alpha.
                colorStopArrays[i] = new float[]{(float) Color.red(colors[i]) / 255, (float) Color.green(colors[i]) / 255, (float) Color.blue(colors[i]) / 255, alphas[i]};
            }
            // Before initPaint there is no shader yet, and createShader will pick up these rows
            // later.
            if (shader instanceof RuntimeShader) {
                setShaderColors((RuntimeShader) shader);
            }
        }
    }

    /**
     * Also the peak radius the animations grow toward. The node's current radius is set to it, and
     * the gradient is rebuilt around the node's current position.
     */
    protected void setGradientRadius(float radius) {
        this.gradientRadius = radius;
        if (type == CONCENTRATED_DIFFUSION_EFFECT) {
            ((CanvasRender.CircleNode) renderer).setRadius(radius);
        } else if (type == CANVAS_GRADIENT_EFFECT) {
            ((CanvasRender.EllipseNode) renderer).setRadius(radius);
            shader = new RadialGradient(renderer.getPosX(), renderer.getPosY(), radius, gradientColors, colorStops, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
    }

    /**
     * A zero duration makes the effect fully visible at once, since no animation frames will raise
     * alpha.
     */
    protected void setDuration(int duration) {
        this.duration = duration;
        hideAnimator.duration = duration;
        appearAnimator.duration = duration;
        if (duration == 0) {
            if (shader instanceof RuntimeShader) {
                ((RuntimeShader) shader).setFloatUniform("uAlpha", 1f);
            }
            paint.setAlpha(255);
        }
    }

    protected void setHdrRadio(float hdrRadio) {
        // Values outside 1..8, and values equal to the current ratio, are ignored, so the paint is
        // only touched on a real change.
        if (hdrRadio > 8.0f || hdrRadio < 1f) {
            AppLogger.logInfo(TAG, "setHdrRadio: hdrRadio is not in the range of 1-8 .hdrRadio =" + hdrRadio);
            return;
        }
        if (this.hdrRadio == hdrRadio) {
            AppLogger.logInfo(TAG, "setHdrRadio hdrRadio is equal so return !");
            return;
        }
        this.hdrRadio = hdrRadio;
        if (hdrRadio == 1.0f) {
            HdrUtils.setPaintHdrInfo(paint, false, hdrRadio);
        } else {
            HdrUtils.setPaintHdrInfo(paint, true, hdrRadio);
        }
    }

    protected void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    protected void setHideListener(EffectListener hideListener) {
        this.hideListener = hideListener;
    }

    /**
     * With appearProgress at 0, getHideAnimator uses the full duration and a hide leaves the
     * circle or ellipse radius alone.
     */
    public void reset() {
        this.appearProgress = 0;
    }

    /**
     * A CircleNode has no size, so this only stores width and height for the animations. Only
     * SMEAR_DODGE_EFFECT pushes the size into the shader here; other shader types get it from the
     * animations.
     */
    protected void setSize(float width, float height) {
        AppLogger.logDebug(TAG, "setSize: mEffectWidth=" + width + ", mEffectHeight=" + height);
        this.mEffectWidth = width;
        this.mEffectHeight = height;
        if (renderer instanceof CanvasRender.RoundRectNode) {
            ((CanvasRender.RoundRectNode) renderer).setSize(width, height);
        }
        if (renderer instanceof CanvasRender.EllipseNode) {
            ((CanvasRender.EllipseNode) renderer).setSize(width, height);
        }
        if (type == SMEAR_DODGE_EFFECT && shader instanceof RuntimeShader) {
            ((RuntimeShader) shader).setFloatUniform("size", width, height);
        }
    }

    /**
     * Does nothing for round-rect types, whose geometry comes from setSize and setRadii.
     */
    protected void setRadius(float radius) {
        if (type == CONCENTRATED_DIFFUSION_EFFECT) {
            ((CanvasRender.CircleNode) renderer).setRadius(radius);
        } else if (type == CANVAS_GRADIENT_EFFECT) {
            ((CanvasRender.EllipseNode) renderer).setRadius(radius);
        }
    }

    /**
     * 效果动画播放监听
     */
    public interface EffectListener {
        void onFinished();
    }
}
