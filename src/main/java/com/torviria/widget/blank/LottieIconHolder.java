/*
 * Adapts the icon holder to Lottie animations: the drawable is a LottieDrawable whose composition
 * arrives asynchronously from an asset, and tints are applied through key paths instead of path
 * names. Colours passed to setTintMapArray are applied at once and stop theme colours in
 * applyColor. start2 and stop2 drive the Lottie animation and fall back to the vector behaviour
 * for any other drawable.
 */
package com.torviria.widget.blank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.airbnb.lottie.model.KeyPath;
import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.lottie.VLottieColorUtils;

import java.util.HashMap;

public class LottieIconHolder extends IconDrawableHolder {
    public LottieIconHolder(Context context, Drawable drawable) {
        super(context, drawable);
    }

    /**
     * super(null) runs the parent constructors with a null context, so the context and the
     * drawable are set here afterwards.
     */
    public LottieIconHolder(Context context, String lottieFilePath) {
        super(null);
        this.context = context;
        this.drawable = createLottieDrawable(context, lottieFilePath);
    }

    /**
     * Each String[] key becomes one KeyPath. Arrays are hashed by identity, so get(keys) works
     * only because the loop passes the map's own key objects, and every value must be non-null for
     * intValue.
     */
    private void applyLottieTint(HashMap<String[], Integer> keyPaths) {
        if (this.drawable instanceof LottieDrawable && keyPaths != null) {
            for (String[] keys : keyPaths.keySet()) {
                KeyPath keyPath = new KeyPath(keys);
                VLottieColorUtils.tintLottieDrawable((LottieDrawable) this.drawable, keyPath, keyPaths.get(keys).intValue());
            }
        }
    }

    /**
     * Uses the same checks as the parent but tests tintPaths and targetPathList, tinting every
     * listed key path with the one colour.
     */
    @Override
    protected void applyColor(int dynamicColor) {
        if (VRomVersionUtils.isAboveVersion16(this.context) && this.context != null && this.tintPaths == null) {
            if (!ArrayUtils.isEmpty(this.targetPathList)) {
                HashMap<String[], Integer> hashMap = new HashMap<>();
                for (String[] keyPath : this.targetPathList) {
                    hashMap.put(keyPath, dynamicColor);
                }
                applyLottieTint(hashMap);
            }
        }
    }

    @Override
    public void setTintMapArray(HashMap<String[], Integer> hashMap) {
        super.setTintMapArray(hashMap);
        applyLottieTint(hashMap);
    }

    /**
     * Returns an empty LottieDrawable at once, and it shows nothing until the listener attaches
     * the composition after the asset finishes loading.
     */
    public LottieDrawable createLottieDrawable(Context context, String lottieFilePath) {
        final LottieDrawable drawable = new LottieDrawable();
        LottieCompositionFactory.fromAsset(context, lottieFilePath);
        LottieComposition.Factory.fromAssetFileName(context, lottieFilePath, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                drawable.setComposition(composition);
            }
        });
        return drawable;
    }

    /**
     * Each call adds a new listener, and it pins progress to 1.0 both when the animation ends and
     * when it is cancelled, so the last frame stays visible.
     */
    @Override
    public void start2() {
        if ((this.drawable instanceof LottieDrawable)) {
            ((LottieDrawable) this.drawable).start();
            ((LottieDrawable) this.drawable).addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    ((LottieDrawable) LottieIconHolder.this.drawable).setProgress(1.0f);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    ((LottieDrawable) LottieIconHolder.this.drawable).setProgress(1.0f);
                }
            });
            return;
        }
        super.start2();
    }

    @Override
    public void stop2() {
        // For a LottieDrawable this only stops playback and does not remove the listeners that
        // start2 added.
        if (this.drawable instanceof LottieDrawable) {
            ((LottieDrawable) this.drawable).stop();
        } else {
            super.stop2();
        }
    }
}
