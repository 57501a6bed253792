/*
 * Loads a theme-styled AnimatedVectorDrawable and can loop it. The static factory create picks an
 * implementation at runtime. If the named class resolves and OriginAnimatedVectorCompat can be
 * built, that subclass is returned. Otherwise it falls back to this base class, or returns null
 * when both attempts throw. onStart and onTargetColor do nothing here. ProgressHelper uses the
 * result when recoloring through reflection fails.
 */
package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.torviria.core.utils.OriginLog;

public class AnimatedVectorCompat {
    /**
     * Set once in the constructor from loadDrawable; null below Lollipop.
     */
    public Drawable drawable;

    public void onStart(Drawable ledDrawable) {

    }

    public AnimatedVectorCompat(Context context, int original, int rendered) {
        drawable = loadDrawable(context, original, rendered);
    }

    /**
     * Class.forName throws when a class is absent, so the try blocks act as presence checks; the
     * isEmpty checks on a resolved name only add an early null return.
     */
    public static AnimatedVectorCompat create(Context context, int original, int rendered) {
        AnimatedVectorCompat vCustomAnimatedVectorDrawableCompat = null;
        try {
            Class clz = Class.forName("com.torviria.widget.drawable.animated.AnimatedVectorDrawableCompat");
            if (TextUtils.isEmpty(clz.getName())) {
                return null;
            }
            vCustomAnimatedVectorDrawableCompat = new OriginAnimatedVectorCompat(context, original, rendered);
        } catch (Exception e) {
            OriginLog.error("VCustomAnimatedVectorDrawableCompat createCustomAnimatable2Compat error:" + e);
            try {
                Class clz = Class.forName("android.graphics.drawable.AnimatedVectorDrawable");
                if (TextUtils.isEmpty(clz.getName())) {
                    return null;
                }
                vCustomAnimatedVectorDrawableCompat = new AnimatedVectorCompat(context, original, rendered);
            } catch (Exception e1) {
                OriginLog.error("CustomAnimatable2Compat createCustomAnimatable2Compat error:" + e1);
            }
        }

        return vCustomAnimatedVectorDrawableCompat;
    }

    protected Drawable loadDrawable(Context context, int original, int rendered) {
        // The style resource original becomes a theme, so theme attributes referenced by the
        // drawable rendered resolve against it.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, original);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // mutate gives this instance its own state, so later changes do not reach other
            // drawables loaded from the same resource.
            return (AnimatedVectorDrawable) context.getResources().getDrawable(rendered, wrapper.getTheme()).mutate();
        }
        return null;
    }

    public Drawable getMutableDrawable() {
        return ((AnimatedVectorDrawable) drawable.mutate());
    }

    public void onTargetColor(String target, int color) {

    }

    /**
     * Starts the animation and, from API 23, restarts it each time it ends, producing an endless
     * loop; on older versions it plays once.
     */
    public void startLooping(Drawable drawable) {
        OriginLog.debugWithTag("CustomAnimatedVectorDrawableCompat", "setAnimatedCallBack drawable=" + drawable);
        if (drawable instanceof AnimatedVectorDrawable) {
            final AnimatedVectorDrawable animated2Drawable = (AnimatedVectorDrawable) drawable;
            animated2Drawable.start();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Clearing first keeps repeated calls from stacking several restart callbacks on
                // the same drawable.
                animated2Drawable.clearAnimationCallbacks();
                animated2Drawable.registerAnimationCallback(new Animatable2.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        super.onAnimationEnd(drawable);
                        final AnimatedVectorDrawable animated2Drawable = (AnimatedVectorDrawable) drawable;
                        animated2Drawable.start();
                    }
                });
            }
        }
    }

}
