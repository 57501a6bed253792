/*
 * Base Drawable that delegates drawing, alpha, color filter, opacity and bounds to an optional
 * EffectDrawable held in effect. When effect is null, every call does nothing. Subclasses set
 * viewRef and effect and use ifViewNotNull to run code only when a live view exists, system
 * effects are on, and the API level is at least N.
 */
package app.animation.drawable;

import app.render.util.AppLogger;
import app.render.util.EffectRenderConfig;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.vivo.fastrenderengine.canvaseffect.EffectDrawable;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public class BaseEffectDrawable extends Drawable {

    protected WeakReference<View> viewRef;
    protected EffectDrawable effect;

    protected void ifViewNotNull(Consumer<View> consumer) {
        // A null reference and disabled system effects both log the same warning and skip the
        // consumer.
        if(this.viewRef == null || !EffectRenderConfig.getInstance().isSystemEffectEnabled()) {
            AppLogger.logWarn("BaseEffectDrawable" , "ifViewNotNUll: mViewRef is null");
            return;
        }
        View view = viewRef.get();
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            consumer.accept(view);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (effect != null) {
            effect.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (effect != null) {
            effect.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (effect != null) {
            effect.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        if (effect != null) {
            return effect.getOpacity();
        }
        // Reported when no effect exists yet, since the drawable then draws nothing.
        return PixelFormat.UNKNOWN;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (effect != null) {
            // Keeps the effect's drawing area equal to this drawable's bounds whenever those
            // bounds change.
            effect.setBounds(bounds);
        }
    }
}
