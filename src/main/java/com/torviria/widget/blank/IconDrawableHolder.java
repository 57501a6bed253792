/*
 * Wraps an icon Drawable and recolours it on request, with static factories choosing between this
 * class and LottieIconHolder. Colours come either from an explicit tint map or from theme
 * callbacks of ISystemColorRom14, which all feed applyColor. applyColor tints only when the ROM
 * check passes, a context exists, no explicit map is set and target names were given, so an
 * explicit map takes precedence over theme colours until it is cleared with setTintMap(null). The
 * animation helpers act only on AnimatedVectorDrawable.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.TextUtils;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.SvgColorUtil;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.util.HashMap;
import java.util.List;

public class IconDrawableHolder implements VThemeIconUtils.ISystemColorRom14 {
    protected Context context;
    public Drawable drawable;
    protected boolean followSystemColor = true;
    private Animatable2.AnimationCallback animationCallback;
    /**
     * Vector path names that applyColor recolours; every name in the list receives the same
     * colour.
     */
    protected List<String> targetNameList;
    /**
     * Key-path colours; LottieIconHolder applies them, and while this is non-null its applyColor
     * skips theme colours.
     */
    protected HashMap<String[], Integer> tintPaths;
    protected List<String[]> targetPathList;
    /**
     * Explicit path-name colours; while this is non-null, applyColor leaves the drawable alone.
     */
    protected HashMap<String, Integer> tintMap;

    public IconDrawableHolder(Drawable drawable) {
        this(null, drawable);
    }

    public IconDrawableHolder(Context context, Drawable drawable) {
        this.context = context;
        this.drawable = drawable;
    }

    /**
     * A non-empty path ending in ".json" (case-sensitive) takes precedence over the icon id.
     * Otherwise a positive id is loaded. With neither, the holder wraps a null drawable, so
     * callers never get null back; for example ("a.png", 0) gives that empty holder.
     */
    public static IconDrawableHolder create(Context context, int icon, String lottieFile) {
        IconDrawableHolder iconDrawableHolder = null;
        if (!TextUtils.isEmpty(lottieFile) && lottieFile.endsWith(".json")) {
            iconDrawableHolder = new LottieIconHolder(context, lottieFile);
        } else if (icon > 0) {
            // mutate() gives this drawable its own state, so tinting it does not recolour other
            // drawables loaded from the same resource.
            Drawable drawable = context.getDrawable(icon).mutate();
            iconDrawableHolder = new IconDrawableHolder(context, drawable);
        }
        if (iconDrawableHolder == null) {
            iconDrawableHolder = new IconDrawableHolder(context, null);
        }
        return iconDrawableHolder;
    }

    public static IconDrawableHolder createWrapper(Context context, Drawable drawable, boolean isLottie) {
        if (isLottie) {
            return new LottieIconHolder(context, drawable);
        }
        return new IconDrawableHolder(context, drawable);
    }

    /**
     * Only vector drawables are tinted, the animated kind through fillColor and the plain kind
     * through fillColorInPlace; any other drawable, or null, is left unchanged.
     */
    private void applyTint(HashMap<String, Integer> hashMap) {
        if (this.drawable instanceof AnimatedVectorDrawable) {
            SvgColorUtil.fillColor(this.drawable, hashMap);
        } else if (this.drawable instanceof VectorDrawable) {
            SvgColorUtil.fillColorInPlace(this.drawable, hashMap);
        }
    }

    public void setTintMap(HashMap<String, Integer> hashMap) {
        this.tintMap = hashMap;
        applyTint(hashMap);
    }

    public Drawable getDrawable() {
        return this.drawable;
    }

    public void setAnimationCallback(Animatable2.AnimationCallback animationCallback) {
        // The callback is stored only when it is actually registered, which needs API 23 and an
        // animated vector, so unregisterCallback later removes exactly that callback.
        if (Build.VERSION.SDK_INT >= 23 && (this.drawable instanceof AnimatedVectorDrawable)) {
            this.animationCallback = animationCallback;
            ((AnimatedVectorDrawable) this.drawable).registerAnimationCallback(animationCallback);
        }
    }

    /**
     * With targetNameList ["a", "b"] and colour C, this builds the map {a: C, b: C} and tints both
     * paths; an empty or null list leaves the drawable untouched.
     */
    protected void applyColor(int dynamicColor) {
        if (VRomVersionUtils.isAboveVersion16(this.context) && this.context != null && this.tintMap == null) {
            if (!ArrayUtils.isEmpty(this.targetNameList)) {
                HashMap<String, Integer> hashMap = new HashMap<>();
                for (String str : this.targetNameList) {
                    hashMap.put(str, dynamicColor);
                }
                applyTint(hashMap);
            }
        }
    }

    @Override
    public void setMyDynamicColor() {
        applyColor(VThemeIconUtils.getThemeColor(this.context, VThemeIconUtils.THEME_COLOR_TYPE, VThemeIconUtils.THEME_COLOR_DAY));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        applyColor(VThemeIconUtils.getThemeColor(this.context, VThemeIconUtils.THEME_COLOR_TYPE, VThemeIconUtils.THEME_COLOR_NIGHT));
    }

    /**
     * Uses index 1 in day mode, and the night variant below uses index 2, so the array must hold
     * at least three entries.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] allColor) {
        applyColor(allColor[1]);
    }

    /**
     * The night colour is the array's third entry converted by getNightModeColor, not the raw
     * value.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] allColor) {
        applyColor(VThemeIconUtils.getNightModeColor(allColor[2]));
    }

    @Override
    public void setViewDefaultColor() {
        applyColor(VThemeIconUtils.getDefaultColor(this.context));
    }

    /**
     * Passes this holder to VThemeIconUtils so that the ISystemColorRom14 methods above can be
     * invoked with the chosen colour.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
        VThemeIconUtils.applySystemColor(this.context, followSystemColor, this);
    }

    public void setTintMapArray(HashMap<String[], Integer> hashMap) {
        this.tintPaths = hashMap;
    }

    public void setKeyPaths(List<String[]> keyList) {
        this.targetPathList = keyList;
    }

    public void setTargetNames(List<String> list) {
        this.targetNameList = list;
    }

    /**
     * AnimatedVectorDrawable exists from API 21, so older devices and any other drawable do
     * nothing here.
     */
    public void start2() {
        if (Build.VERSION.SDK_INT >= 21 && (this.drawable instanceof AnimatedVectorDrawable)) {
            ((AnimatedVectorDrawable) this.drawable).start();
        }
    }

    public void stop2() {
        if (Build.VERSION.SDK_INT >= 21 && (this.drawable instanceof AnimatedVectorDrawable)) {
            ((AnimatedVectorDrawable) this.drawable).stop();
            // Stopping also drops the callback, and start2 does not register it again, so call
            // setAnimationCallback again after stop2 if a restart should still report events.
            unregisterCallback();
        }
    }

    public void unregisterCallback() {
        // Does nothing unless a callback was actually registered through setAnimationCallback.
        if (Build.VERSION.SDK_INT >= 23 && (this.drawable instanceof AnimatedVectorDrawable) && this.animationCallback != null) {
            ((AnimatedVectorDrawable) this.drawable).unregisterAnimationCallback(this.animationCallback);
        }
    }
}
