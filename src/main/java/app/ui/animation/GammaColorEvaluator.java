/*
 * Blends two ARGB colors for property animations in a gamma-corrected space. Each color channel is
 * raised to the power 2.2, mixed linearly by fraction, and raised back by 1/2.2, while alpha is
 * mixed directly. One shared instance is exposed because the evaluator keeps no state.
 */
package app.ui.animation;

import android.animation.TypeEvaluator;

public class GammaColorEvaluator implements TypeEvaluator {
    private static final GammaColorEvaluator INSTANCE = new GammaColorEvaluator();

    public static GammaColorEvaluator getInstance() {
        return INSTANCE;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startColor = ((Integer) startValue).intValue();
        float startAlpha = ((float) ((startColor >> 24) & 255)) / 255.0f;
        int endColor = ((Integer) endValue).intValue();
        // Channels are scaled to 0..1 before the power, so the results stay in 0..1 and map back
        // to 0..255 after the inverse.
        float startRed = (float) Math.pow((double) (((float) ((startColor >> 16) & 255)) / 255.0f), 2.2d);
        float startGreen = (float) Math.pow((double) (((float) ((startColor >> 8) & 255)) / 255.0f), 2.2d);
        float startBlue = (float) Math.pow((double) (((float) (startColor & 255)) / 255.0f), 2.2d);
        float endRed = (float) Math.pow((double) (((float) ((endColor >> 16) & 255)) / 255.0f), 2.2d);
        float endGreen = (float) Math.pow((double) (((float) ((endColor >> 8) & 255)) / 255.0f), 2.2d);
        float endBlue = (float) Math.pow((double) (((float) (endColor & 255)) / 255.0f), 2.2d);
        // 0.4545... is 1/2.2 and undoes the earlier power. Example: black to white at fraction 0.5
        // gives linear 0.5, then 0.5^(1/2.2) ≈ 0.7297, and ×255 ≈ 186, so the midpoint is
        // 0xFFBABABA rather than 0xFF808080.
        float red = ((float) Math.pow((double) (startRed + ((endRed - startRed) * fraction)), 0.45454545454545453d)) * 255.0f;
        float green = ((float) Math.pow((double) (startGreen + ((endGreen - startGreen) * fraction)), 0.45454545454545453d)) * 255.0f;
        float blue = ((float) Math.pow((double) (startBlue + (fraction * (endBlue - startBlue))), 0.45454545454545453d)) * 255.0f;
        // Alpha is shifted into the top byte. Values of 128 or more make the int negative, which
        // is harmless because the OR below only combines bits.
        int alpha = Math.round((startAlpha + (((((float) ((endColor >> 24) & 255)) / 255.0f) - startAlpha) * fraction)) * 255.0f) << 24;
        return Integer.valueOf((Math.round(red) << 16) | alpha | (Math.round(green) << 8) | Math.round(blue));
    }
}
