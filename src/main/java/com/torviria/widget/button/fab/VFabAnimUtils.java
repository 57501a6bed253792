package com.torviria.widget.button.fab;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.OriginLog;
import com.torviria.widget.button.fab.shader.FabConfig;
import com.torviria.widget.button.fab.shader.FabLayer;

import java.util.Arrays;
import java.util.List;

/**
 * Animates a VFabButton between its resting and pressed look: show() shrinks it to the pressed
 * scale, tightens its shadow and moves a layer colour from white to black, and hide() runs the
 * opposite. Each one cancels the other mid-flight and starts from that animator's current scale,
 * so a quick press-release reverses smoothly.
 */
public class VFabAnimUtils {
    /**
     * Target scale of show() and default starting scale of hide(); a value of 0.9 shrinks the
     * button by 10 percent on each axis.
     */
    private float pressedScaleX = 0.9f, pressedScaleY = 0.9f;
    /**
     * Both are created on first use and then reused; each update listener keeps the button passed
     * on the call that created it, so later calls drive that same button.
     */
    private ValueAnimator showAnimator, hideAnimator;
    private final Interpolator showInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    private final Interpolator hideInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * Reads the four shadow values by holder name, so these names must match the
     * PropertyValuesHolder names set in show() and hide(). An unknown name makes getAnimatedValue
     * return null, and the float cast then throws.
     */
    private void updateBlurParams(VFabButton button, ValueAnimator animation, float scaleX) {
        float mLimitX = (float) animation.getAnimatedValue("mLimitX");
        float mLimitY = (float) animation.getAnimatedValue("mLimitY");
        float mRadiusBlur = (float) animation.getAnimatedValue("mRadiusBlur");
        float mRadiusProportional = (float) animation.getAnimatedValue("mRadiusProportional");
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VFabAnimUtils", "mLimitX:" + mLimitX + "---mLimitY:" + mLimitY +
                    "---mRadiusBlur:" + mRadiusBlur + "---mRadiusProportional:" + mRadiusProportional
                    + "-----scaleX:" + scaleX);
        }
        //宽高是等比缩放，取一个即可
        button.setShadowParams(mRadiusProportional, mRadiusBlur, mLimitX, mLimitY, scaleX);
    }

    /**
     * 展示的执行动画
     */
    private void onShowAnimationUpdate(VFabButton button, ValueAnimator animation) {
        // The pivot is reset to the centre on every frame so scaling stays centred even if the
        // size changes; shifting right by one halves the size, so a width of 101 gives 50.
        button.setPivotX(button.getWidth() >> 1);
        button.setPivotY(button.getHeight() >> 1);

        float scaleX = (float) animation.getAnimatedValue("scaleX");
        float scaleY = (float) animation.getAnimatedValue("scaleY");

        // Scale, colour and shadow are all applied before invalidate(), so each frame redraws with
        // a consistent set of values.
        button.setScaleX(scaleX);
        button.setScaleY(scaleY);
        applyColorAnimation(button, animation, true);
        updateBlurParams(button, animation, scaleX);
        button.invalidate();
    }

    /**
     * 与展示的执行相反的动画
     */
    private void onHideAnimationUpdate(VFabButton button, ValueAnimator animation) {
        // Same centring as in the show update; only the colour direction differs.
        button.setPivotX(button.getWidth() >> 1);
        button.setPivotY(button.getHeight() >> 1);

        float scaleX = (float) animation.getAnimatedValue("scaleX");
        float scaleY = (float) animation.getAnimatedValue("scaleY");

        button.setScaleX(scaleX);
        button.setScaleY(scaleY);

        applyColorAnimation(button, animation, false);
        updateBlurParams(button, animation, scaleX);
        button.invalidate();
    }

    /**
     * Turns the offset into a colour, writes it into the shared FabConfig layers, and then asks
     * the button to rebuild its background. With no helper the method returns before touching the
     * shared config.
     */
    private void applyColorAnimation(VFabButton button, ValueAnimator animation, boolean isShow) {
        if (button.getAbsFabButtonHelper() == null) {
            return;
        }

        List<FabLayer> layers = FabConfig.getInstance().layers;
        float alphaAnimator = (float) animation.getAnimatedValue("alphaAnimator");
        float blurAnimator = (float) animation.getAnimatedValue("blurAnimator");
        float mArgbEvaluatorOffset = (float) animation.getAnimatedValue("mArgbEvaluatorOffset");
        int colorAnimator;
        // The offset always runs from 0 to 1, so this flag alone sets the direction: show goes
        // from white to black, and hide from black to white.
        if (isShow) {
            colorAnimator = (int) argbEvaluator.evaluate(mArgbEvaluatorOffset, 0xFFFFFFFF, 0xFF000000);
        } else {
            colorAnimator = (int) argbEvaluator.evaluate(mArgbEvaluatorOffset, 0xFF000000, 0xFFFFFFFF);
        }
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("VFabAnimUtils", "colorAnimator:" + Integer.toHexString(colorAnimator));
            OriginLog.debugWithTag("VFabAnimUtils", "int[]:" + Arrays.toString(toRgbComponents(colorAnimator)) + "---blurAnimator" + blurAnimator +
                    "----mArgbEvaluatorOffset" + mArgbEvaluatorOffset + "----alphaAnimator" + alphaAnimator);
        }
        // Alpha is dropped and only R, G and B go to the layer at index 4, so the shared layer
        // list must hold at least five entries.
        layers.get(4).setRgb(toRgbComponents(colorAnimator));
        // FabConfig is a singleton, so this opacity and the layer colour are seen by every button
        // that reads that config.
        FabConfig.getInstance().opacity = blurAnimator;
        button.updateBackground();
    }

    public void show(VFabButton button) {
        if (button == null) {
            return;
        }
        // The duration, curve and listener are set only once, and setValues below replaces the
        // holders on every call.
        if (showAnimator == null) {
            showAnimator = new ValueAnimator();
            showAnimator.setDuration(200);
            showAnimator.setInterpolator(showInterpolator);
            showAnimator.addUpdateListener(animation -> {
                onShowAnimationUpdate(button, animation);
            });
        }
        float startScaleX = 1f, startScaleY = 1f;
        // If hide is still running, the scale is read before cancel() so show continues from the
        // current size. For example, hide at 0.95 makes show run from 0.95 to 0.9 instead of
        // jumping to 1.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            startScaleX = (float) hideAnimator.getAnimatedValue("scaleX");
            startScaleY = (float) hideAnimator.getAnimatedValue("scaleY");
            hideAnimator.cancel();
        }
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", startScaleX, pressedScaleX);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", startScaleY, pressedScaleY);
        PropertyValuesHolder alphaAnimator = PropertyValuesHolder.ofFloat("alphaAnimator", 0.1f, 0.15f);
        // Each shadow and colour value runs opposite to its range in hide(), so the two animations
        // mirror each other.
        PropertyValuesHolder blurAnimator = PropertyValuesHolder.ofFloat("blurAnimator", 0.04f, 0.03f);
        PropertyValuesHolder limitXAnimator = PropertyValuesHolder.ofFloat("mLimitX", 4, 2);
        PropertyValuesHolder limitYAnimator = PropertyValuesHolder.ofFloat("mLimitY", 12, 8);
        PropertyValuesHolder radiusBlurAnimator = PropertyValuesHolder.ofFloat("mRadiusBlur", 30, 25);
        PropertyValuesHolder mRadiusProportionalAnimator = PropertyValuesHolder.ofFloat("mRadiusProportional", 0.7f, 0.82f);
        PropertyValuesHolder argbEvaluatorOffsetAnimator = PropertyValuesHolder.ofFloat("mArgbEvaluatorOffset", 0, 1);
        showAnimator.setValues(scaleX, scaleY, alphaAnimator, blurAnimator, limitXAnimator, limitYAnimator,
                radiusBlurAnimator, mRadiusProportionalAnimator, argbEvaluatorOffsetAnimator);
        showAnimator.start();
    }

    public void hide(VFabButton button) {
        if (hideAnimator == null) {
            hideAnimator = new ValueAnimator();
            // Hide takes 250 ms against 200 ms for show, using the same curve.
            hideAnimator.setDuration(250);
            hideAnimator.setInterpolator(hideInterpolator);
            hideAnimator.addUpdateListener(animation -> {
                onHideAnimationUpdate(button, animation);
            });
        }
        // Starts from the pressed scale, because hide is expected to follow a completed show; a
        // running show overrides this with its live scale.
        float startScaleX = pressedScaleX, startScaleY = pressedScaleY;
        if (showAnimator != null && showAnimator.isRunning()) {
            startScaleX = (float) showAnimator.getAnimatedValue("scaleX");
            startScaleY = (float) showAnimator.getAnimatedValue("scaleY");
            showAnimator.cancel();
        }
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", startScaleX, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", startScaleY, 1f);
        PropertyValuesHolder alphaAnimator = PropertyValuesHolder.ofFloat("alphaAnimator", 0.15f, 0.1f);
        PropertyValuesHolder blurAnimator = PropertyValuesHolder.ofFloat("blurAnimator", 0.03f, 0.04f);
        PropertyValuesHolder limitXAnimator = PropertyValuesHolder.ofFloat("mLimitX", 2, 4);
        PropertyValuesHolder limitYAnimator = PropertyValuesHolder.ofFloat("mLimitY", 8, 12);
        PropertyValuesHolder radiusBlurAnimator = PropertyValuesHolder.ofFloat("mRadiusBlur", 25, 30);
        PropertyValuesHolder mRadiusProportionalAnimator = PropertyValuesHolder.ofFloat("mRadiusProportional", 0.82f, 0.7f);
        PropertyValuesHolder argbEvaluatorOffsetAnimator = PropertyValuesHolder.ofFloat("mArgbEvaluatorOffset", 0, 1);
        hideAnimator.setValues(scaleX, scaleY, alphaAnimator, blurAnimator, limitXAnimator,
                limitYAnimator, radiusBlurAnimator, mRadiusProportionalAnimator, argbEvaluatorOffsetAnimator);
        hideAnimator.start();
    }

    /**
     * Extracts the 8-bit red, green and blue channels and ignores alpha; for example 0xFF808080
     * gives [128, 128, 128].
     */
    public int[] toRgbComponents(int color) {
        return new int[]{(color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF};
    }
}
