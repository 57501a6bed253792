/*
 * Wraps an ambient light effect in a Drawable attached to a View. create stores a weak view
 * reference. enable builds the effect once, on the first call with a live view and only when
 * realtime blur is supported. After that, each setter forwards its values to the effect through
 * ifEffectNotNull. Calling a setter before enable succeeds, or after the effect has been
 * collected, does nothing and returns this so calls can chain. The effect's invalidate action and
 * frame listener both post an invalidate to the view so it redraws.
 */
package app.animation.drawable;

import app.render.util.AppLogger;
import app.render.util.EffectRenderConfig;
import app.ambient.vibrancy.AmbientBlurUtils;
import app.ambient.vibrancy.VibrancyUtils;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.vivo.fastrenderengine.canvaseffect.EffectDrawable;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public class AmbientLightDrawable extends BaseEffectDrawable {

    /**
     * Weak so that setters become no-ops once the effect object is collected. It stays null until
     * addAmbientLight succeeds.
     */
    protected WeakReference<AmbientLightEffect> effectRef;

    public static AmbientLightDrawable create(View view) {
        AmbientLightDrawable drawable = new AmbientLightDrawable();
        drawable.viewRef = new WeakReference<>(view);
        return drawable;
    }

    private void ifEffectNotNull(Consumer<AmbientLightEffect> consumer) {
        // The warning is also logged when system effects are turned off, even if the effect
        // exists.
        if (this.effectRef == null || !EffectRenderConfig.getInstance().isSystemEffectEnabled()) {
            AppLogger.logWarn("AmbientLightDrawable" , "ifAmbientLightEffectNotNUll: mMultipleAmbientEffectRef is null");
            return;
        }

        AmbientLightEffect effect = effectRef.get();
        // Below API N the consumer is skipped silently.
        if (effect != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            consumer.accept(effect);
        }
    }

    private void invalidateView() {
        View view = viewRef.get();
        if (view != null) {
            view.postInvalidate();
        }
    }

    /**
     * The frame count is unused; every tick only posts a redraw.
     */
    private void onFrameTick(long frameCount) {
        View view = viewRef.get();
        if (view != null) {
            view.postInvalidate();
        }
    }

    private void addAmbientLight(final View view) {
        // The null check makes repeated enable calls reuse the first effect instead of creating
        // another.
        if (this.effectRef == null) {
            Context context = view.getContext();
            if (AmbientBlurUtils.isRealtimeBlurEnabled(context)) {
                AmbientLightEffect effect = new AmbientLightEffect(context);
                this.effect = new EffectDrawable();
                this.effect.setEffect(effect);
                // Copies the current bounds; later changes reach the effect through onBoundsChange
                // in the base class.
                this.effect.setBounds(getBounds());
                effectRef = new WeakReference<>(effect);
                // Both callbacks hold this drawable, so they keep it reachable for as long as the
                // effect keeps them.
                effect.setInvalidateAction( () -> invalidateView() );
                effect.addListener( frameCount -> onFrameTick(frameCount) );
            } else {
                AppLogger.logDebug("AmbientLightDrawable" , "addAmbientLight: 当前环境不支持环境光");
            }
        }
    }

    /**
     * 启用环境光
     */
    public AmbientLightDrawable enable() {
        ifViewNotNull(view -> {
                addAmbientLight( view );
        });
        return this;
    }

    /**
     * 设置光颜色
     */
    public AmbientLightDrawable setLightColor(int index, float r, float g, float b) {
        ifEffectNotNull( effect -> {
            effect.setLightColor( index, r, g, b);
        });
        return this;
    }

    /**
     * 设置光的状态
     */
    public AmbientLightDrawable setLightFlag(boolean flag, int animationDurationMillis) {
        // Beyond the checks in ifEffectNotNull, the state change also requires vibrancy support.
        if (AmbientBlurUtils.isVibrancySupported()) {
            ifEffectNotNull( effect -> {
                effect.setState(flag, animationDurationMillis);
            });
        }

        return this;
    }

    /**
     * 设置光的尺寸
     */
    public AmbientLightDrawable setLightSize(int index, int lightSize) {
        ifEffectNotNull( effect -> {
            effect.setEffectRatio( index, lightSize );
        });
        return this;
    }

    /**
     * 设置强度
     */
    public AmbientLightDrawable setIntensity(int index, float intensity) {
        ifEffectNotNull( effect -> {
            effect.setIntensity( index, intensity );
        });
        return this;
    }

    /**
     * 渐变颜色
     */
    public AmbientLightDrawable setColorStops(int index, int[] colors, float[] stops, float[] alphas) {
        ifEffectNotNull( effect -> {
            effect.setColorStops( index, colors, stops, alphas );
        });
        return this;
    }

    /**
     * 运动速度
     */
    public AmbientLightDrawable setSpeed(int index, float speed) {
        ifEffectNotNull( effect -> {
            effect.setSpeed(index, speed);
        });
        return this;
    }

    /**
     * 使用模式
     */
    public AmbientLightDrawable setRenderMode(int mode) {
        ifEffectNotNull( effect -> {
            applyRenderMode(mode, effect);
        });
        return this;
    }

    private void applyRenderMode(int mode, AmbientLightEffect effect){
    	ifViewNotNull(view -> {
            // The vibrancy default is applied only when a live view exists and the effect reports
            // itself enabled.
            if ( effect.isEnabled()){
                VibrancyUtils.setVibrancyEffectDefault( view , effect.getGroupId(), 2, 1);
            }
        });
        // This runs even when no view is available, so the mode still changes without the vibrancy
        // step.
        effect.showAmbientEffect( mode );
    }

    public AmbientLightDrawable setGradient(int index, float x, float y, float scaleY, float width, float height) {
        ifEffectNotNull( effect -> {
            effect.updateAmbientLightSizeAndPosition( index, x, y, scaleY, width, height );
        });
        return this;
    }
}
