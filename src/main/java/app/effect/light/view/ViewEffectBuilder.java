/*
 * Attaches an ambient-light effect and a border-highlight effect to one Android View, and passes
 * settings to them through a chained builder. create holds the view weakly and gives the builder
 * an id from a shared counter. addAmbientLight and addBorderHighLight each create their effect at
 * most once, attach it at the stored draw order and keep only a weak reference to it. Every later
 * setter goes through withView, withAmbientEffect or withBorderEffect, which run their action only
 * while the referenced object is alive and EffectRenderConfig reports system effects enabled.
 */
package app.effect.light.view;

import app.ambient.vibrancy.AmbientBlurUtils;
import app.ambient.vibrancy.VibrancyUtils;
import ui.animation.core.AnimationDispatcher;
import app.render.util.AppLogger;
import app.render.util.HdrUtils;
import app.render.util.EffectRenderConfig;

import android.annotation.NonNull;
import android.graphics.MaskFilter;
import android.view.View;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvaseffect.ViewEffects;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public class ViewEffectBuilder {

    /**
     * Shared by all builders and bumped on each create, so two views of the same class get ids
     * such as TextView0 and TextView1.
     */
    private static int idCounter = 0;
    /**
     * All four references are weak, so the builder never keeps the view, its effects or the
     * dispatcher alive. Once one is collected, the matching helper skips its action.
     */
    private WeakReference<View> viewRef = null;
    private WeakReference<BorderHighLightEffect> borderEffectRef = null;
    private WeakReference<AmbientLightEffect> ambientEffectRef = null;
    /**
     * Frame dispatcher taken from the first effect passed to attachRenderEffect and handed to
     * later effects, so they share one frame rate.
     */
    private WeakReference<AnimationDispatcher> renderEffectRef = null;
    /**
     * Starts at 0, but create sets it to 60 before the builder is returned.
     */
    private int fps = 0;
    /**
     * Draw orders passed to ViewEffects when each effect is attached. setEffectDrawOrder changes
     * them, with type 3 for the border and type 4 for the ambient effect.
     */
    private int borderDrawOrder = 2;
    private int ambientDrawOrder = 1;
    private String builderId = null;

    private ViewEffectBuilder() {
    }

    /**
     * 创建builder.
     *
     * @param view view
     * @return ViewEffectBuilder
     */
    public static ViewEffectBuilder create(@NonNull View view) {
        HdrUtils.checkHdrSupport(view.getContext());
        ViewEffectBuilder builder = new ViewEffectBuilder();
        // This runs before builderId is assigned, so its log line shows id:null. No dispatcher
        // exists yet, so it only stores 60.
        builder.setFps(60);
        builder.viewRef = new WeakReference<>(view);
        // Id is the view's simple class name plus the counter value taken before the increment.
        builder.builderId = view.getClass().getSimpleName() + idCounter++;
        AppLogger.logDebug("ViewEffect", "builder id:" + builder.builderId);
        return builder;
    }

    /**
     * 有view时才执行.
     *
     * @param consumer consumer
     */
    private void withView(Consumer<View> consumer) {
        // Needs both a live reference and the global system-effect switch. The else warning is
        // logged in either case: a missing reference or disabled effects.
        if (viewRef != null && EffectRenderConfig.getInstance().isSystemEffectEnabled()) {
            View view = viewRef.get();
            if (view != null) {
                consumer.accept(view);
            } else {
                AppLogger.logWarn("ViewEffect", "ifViewNotNUll: view is null id:"
                    + builderId);
            }
        } else {
            AppLogger.logWarn("ViewEffect", "ifViewNotNUll: mViewRef is null id:"
                + builderId);
        }
    }

    /**
     * 有环境光时才执行.
     *
     * @param consumer consumer
     */
    private void withAmbientEffect(Consumer<AmbientLightEffect> consumer) {
        if (ambientEffectRef != null && EffectRenderConfig.getInstance().isSystemEffectEnabled()) {
            AmbientLightEffect ambientEffect = ambientEffectRef.get();
            if (ambientEffect != null) {
                consumer.accept(ambientEffect);
            } else {
                AppLogger.logWarn("ViewEffect", "ifAmbientLightEffectNotNUll:"
                    + " ambientEffect is null");
            }
        } else {
            AppLogger.logWarn("ViewEffect", "ifAmbientLightEffectNotNUll:"
                + " mMultipleAmbientEffectRef is null");
        }
    }

    /**
     * 有边框高亮效果时才执行.
     *
     * @param consumer consumer
     */
    private void withBorderEffect(Consumer<BorderHighLightEffect> consumer) {
        // Unlike the other two helpers, this one skips its action without logging.
        if (borderEffectRef != null && EffectRenderConfig.getInstance().isSystemEffectEnabled()) {
            BorderHighLightEffect effect = borderEffectRef.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    /**
     * Registers vibrancy on the view with the effect's group id, a light type mapped from the
     * current ambient draw order, and the effect state. Nothing happens while the effect is
     * disabled.
     */
    private void applyAmbientLightRender(AmbientLightEffect effect, View view) {
        if (effect.isEnabled()) {
            VibrancyUtils.setVibrancyEffect(view, effect.getGroupId(),
                VibrancyUtils.mapLightType(this.ambientDrawOrder), 1, effect.getEffectState());
        }
    }

    /**
     * Vibrancy is applied first and only if the view is alive. showAmbientEffect runs on the
     * effect either way.
     */
    private void setAmbientLightMode(int value, AmbientLightEffect effect) {
        withView(view -> {
            applyAmbientLightRender(effect, view);
        });
        effect.showAmbientEffect(value);
    }

    /**
     * 设置环境光显示模式 *
     */
    public ViewEffectBuilder setAmbientLightMode(int value) {
        withAmbientEffect(effect -> setAmbientLightMode(value, effect));
        return this;
    }

    /**
     * Clears vibrancy with the light type and the value 1 that applyAmbientLightRender also
     * passes. Changing ambientDrawOrder between the two calls makes them map to different types.
     */
    private void renderAmbientFrame(View view) {
        VibrancyUtils.clearVibrancyEffect(view,
                VibrancyUtils.mapLightType(ambientDrawOrder), 1);
    }

    private void refreshAmbientLight(AmbientLightEffect effect) {
        if (effect.isEnabled()) {
            withView(view -> renderAmbientFrame(view));
        }
    }

    private void startAmbientLightAnimation(int mode, AmbientLightEffect effect) {
        // The callback given to hideAmbientLightEffect clears the view's vibrancy. It does so only
        // if, when it runs, the effect is enabled and the view is still alive.
        effect.hideAmbientLightEffect(mode, () -> refreshAmbientLight(effect));
    }

    private void addAmbientLightEffect(boolean isUpdate, View view) {
        // Guards against attaching twice. Nothing in this class resets the reference, so once it
        // is set, later calls add nothing even if the effect has been collected.
        if (ambientEffectRef == null) {
            // Without realtime blur, no effect is created and ambientEffectRef stays null, so
            // every ambient setter becomes a logged no-op.
            if (AmbientBlurUtils.isRealtimeBlurEnabled(view.getContext())) {
                AmbientLightEffect blurEffect = new AmbientLightEffect(view.getContext());
                // Attached clipped at the ambient draw order in force now, with isUpdate passed
                // through. This effect is not joined to the shared dispatcher.
                ViewEffects.attachClipped(view, blurEffect, this.ambientDrawOrder, isUpdate);
                // Name is, for example, TextView0#AmbientLightEffect.
                blurEffect.setName(builderId + "#" + blurEffect.getClass().getSimpleName());
                ambientEffectRef = new WeakReference<>(blurEffect);
            } else {
                AppLogger.logDebug("ViewEffect",
                    "addAmbientLight: 当前环境不支持环境光 id:" + builderId);
            }
        }
    }

    private void applyBorderHighLight(boolean enable, int mode, int padding, View view) {
        // Acts only if the border effect is alive as well, since the caller already went through
        // withView.
        withBorderEffect(effect -> effect.setVibrancy(view, enable,mode, padding));
    }

    private void addBorderEffect(View view) {
        // Same once-only guard as the ambient effect. The border draw order is read here, so it
        // must be set before this call.
        if (borderEffectRef == null) {
            BorderHighLightEffect effect = new BorderHighLightEffect(view.getContext());
            ViewEffects.attachEffect(view, effect, this.borderDrawOrder);
            effect.setName(builderId + "#" + effect.getClass().getSimpleName());
            borderEffectRef = new WeakReference<>(effect);
            // Joins the effect to the shared dispatcher. As the first effect passed there, its own
            // sequence becomes that dispatcher.
            attachRenderEffectInternal(effect);
        }
    }

    /**
     * Only types 3 and 4 change anything. Callers reach this through withView, so the order stays
     * as it was when the view is gone or system effects are disabled.
     */
    private void applyDrawOrder(int type, int value, View view) {
        switch (type) {
            case 3:
                this.borderDrawOrder = value;
                break;
            case 4:
                this.ambientDrawOrder = value;
                break;
            default:
                break;
        }
    }

    private void attachRenderEffect(BaseCanvasEffect effect, View view) {
        AnimationDispatcher dispatcher = null;
        // The first call adopts the effect's own sequence, sets it to the stored fps and remembers
        // it weakly. Later calls reuse the remembered dispatcher.
        if (renderEffectRef == null) {
            dispatcher = effect.getSequence();
            dispatcher.setFrameRate(fps);
            renderEffectRef = new WeakReference<>(dispatcher);
        } else {
            dispatcher = renderEffectRef.get();
        }
        // Null when the remembered dispatcher has been collected. The effect then keeps its own
        // sequence.
        if (dispatcher != null) {
            effect.setSequence(dispatcher);
        }
    }

    private ViewEffectBuilder attachRenderEffectInternal(@NonNull BaseCanvasEffect effect) {
        withView(view -> attachRenderEffect(effect, view));
        return this;
    }

    /**
     * 关闭边框高亮.
     *
     * @return builder
     */
    public ViewEffectBuilder disableAmbientLight() {
        // Acts on the border highlight effect through setVisible(false); the ambient effect is not
        // touched.
        withBorderEffect(effect -> effect.setVisible(false));
        return this;
    }

    /**
     * 添加环境光.
     *
     * @return 环境光builder
     */
    public ViewEffectBuilder addAmbientLight() {
        return addAmbientLight(false);
    }

    /**
     * 添加环境光.
     *
     * @param isUpdate 是否更新
     * @return 环境光builder
     */
    public ViewEffectBuilder addAmbientLight(final boolean isUpdate) {
        AppLogger.logDebug("ViewEffect", "addAmbientLight id:" + builderId);
        withView(view -> addAmbientLightEffect(isUpdate, view));
        return this;
    }

    /**
     * 添加边框高亮效果，需所有参数配置完后再添加.
     *
     * @return 环境光builder
     */
    public ViewEffectBuilder addBorderHighLight() {
        AppLogger.logDebug("ViewEffect", "addBorderHL id:" + builderId);
        // Draw order and fps must be set before this call because it reads them. The border
        // setters further down only act once this effect exists, so they belong after it.
        withView(view -> addBorderEffect(view));
        return this;
    }

    /**
     * 打开边框高亮.
     *
     * @return builder
     */
    public ViewEffectBuilder enableAmbientLight() {
        // Like the method above, this acts only on the border highlight effect, making it visible.
        withBorderEffect(effect -> effect.setVisible(true));
        return this;
    }


    /**
     * 设置指定位置环境光的尺寸和位置.
     *
     * @param index  位置
     * @return 环境光builder
     */
    public ViewEffectBuilder setEffectParams(int index, float x1, float y1, float x2,
            float y2, float scale) {
        // Does nothing if addAmbientLight found no realtime blur support or the effect has been
        // collected.
        withAmbientEffect(effect -> effect.updateAmbientLightSizeAndPosition(index, x1, y1, x2, y2, scale));
        return this;
    }

    /**
     * 设置指定模式、指定颜色渐变位置透明度数组.
     *
     * @param mode   模式
     * @param colors 颜色数组
     * @param pos    颜色渐变位置
     * @param alpha  颜色渐变位置透明度
     * @return 环境光builder
     */
    public ViewEffectBuilder setEffectArrays(int mode, int[] colors,
            float[] pos, float[] alpha) {
        withAmbientEffect(effect -> effect.setColorStops(mode, colors, pos, alpha));
        return this;
    }

    /**
     * 设置环境光参数.
     *
     * @param paramMode  mode
     * @return 环境光builder
     */
    public ViewEffectBuilder setEffectParams(int paramMode, float paramValue, float lowValue,
            float highValue) {
        // This overload forwards to addCircleAmbientEffect rather than updating size and position.
        withAmbientEffect(effect -> effect.addCircleAmbientEffect(paramMode, paramValue, lowValue, highValue));
        return this;
    }

    /**
     * 设置环境光模糊半径.
     *
     * @return 环境光builder
     */
    public ViewEffectBuilder setEffectValue(int type, float maxAlpha) {
        // maxAlpha is forwarded as the second argument of setBlurRadius.
        withAmbientEffect(effect -> effect.setBlurRadius(type, maxAlpha));
        return this;
    }


    /**
     * 设置是否开启动画、播放动画模式和填充值.
     *
     * @param mode     mode
     * @param padingValue padding
     * @return 环境光builder
     */
    public ViewEffectBuilder setBorderHighLightAnimWithOffset(boolean enable, int mode, int padingValue) {
        withView(view -> applyBorderHighLight(enable, mode, padingValue, view));
        return this;
    }

    /**
     * 设置是否开启动画和播放动画模式.
     *
     * @param mode mode
     * @return 环境光builder
     */
    public ViewEffectBuilder setBorderHighLightAnim(boolean enable, int mode) {
        // Same as the offset variant with a padding of 0.
        return setBorderHighLightAnimWithOffset(enable, mode, 0);
    }

    /**
     * 开始环境光动画.
     *
     * @param mode 模式
     * @return 环境光builder
     */
    public ViewEffectBuilder startAmbientLightAnimation(int mode) {
        withAmbientEffect(effect -> startAmbientLightAnimation(mode, effect));
        return this;
    }

    /**
     * 设置边框高亮参数.
     *
     * @return builder
     */
    @Deprecated
    public ViewEffectBuilder setEffectIntValue(int count, int range) {
        withBorderEffect(effect -> effect.setLegacyPadding(count, range));
        return this;
    }

    /**
     * 设置边框高亮内部透明度.
     *
     * @return builder
     */
    public ViewEffectBuilder setEffectType(int value) {
        // Like every border setter here, this is silently ignored until addBorderHighLight has
        // created the effect.
        withBorderEffect(effect -> effect.setInnerAlpha(value));
        return this;
    }

    /**
     * 设置borderHighLight模糊特效
     *
     * @return builder
     */
    public ViewEffectBuilder setMaskFilter(MaskFilter filter) {
        withBorderEffect(effect -> effect.setMaskFilter(filter));
        return this;
    }

    /**
     * 设置边框高亮内部颜色.
     *
     * @return builder
     */
    public ViewEffectBuilder setEffectCount(int value) {
        withBorderEffect(effect -> effect.setInnerColor(value));
        return this;
    }

    /**
     * 设置边框高亮内部描边宽度.
     *
     * @return builder
     */
    public ViewEffectBuilder setEffectScale(float value) {
        withBorderEffect(effect -> effect.setInnerStrokeWidth(value));
        return this;
    }

    /**
     * 设置边框高亮是否裁剪.
     *
     * @return builder
     */
    public ViewEffectBuilder setEffectFlag(boolean value) {
        withBorderEffect(effect -> effect.setClipEnabled(value));
        return this;
    }

    /**
     * 设置边框高亮矩形区域.
     *
     * @return builder
     */
    public ViewEffectBuilder setEffectRect(int left, int top, int right, int bottom) {
        withBorderEffect(effect -> effect.setShapeType(left, top, right, bottom));
        return this;
    }

    /**
     * 设置特效的绘制顺序.
     *
     * @param type  特效类型，3 边框高亮，4 环境光
     * @param order 绘制顺序
     * @return 环境光builder
     */
    public ViewEffectBuilder setEffectDrawOrder(int type, int order) {
        AppLogger.logDebug("ViewEffect", "setEffectDrawOrder effectType:" + type
            + " drawOrder:" + order + " id:" + builderId);
        // A new order only affects effects attached afterwards, and the light type that later
        // ambient vibrancy calls map from ambientDrawOrder.
        withView(view -> applyDrawOrder(type, order, view));
        return this;
    }

    /**
     * 设置刷新帧率.
     *
     * @param fps fps
     * @return 环境光builder
     */
    public ViewEffectBuilder setFps(int fps) {
        AppLogger.logDebug("ViewEffect", "setFPS fps:" + fps + " id:" + builderId);
        // Before a dispatcher exists, only the field changes and attachRenderEffect applies it
        // later. After that, the live dispatcher is updated at once.
        if (renderEffectRef != null) {
            AnimationDispatcher dispatcher = renderEffectRef.get();
            if (dispatcher != null) {
                dispatcher.setFrameRate(fps);
            }
        }
        this.fps = fps;
        return this;
    }
}
