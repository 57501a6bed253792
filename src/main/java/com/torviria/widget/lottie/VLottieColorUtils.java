package com.torviria.widget.lottie;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

/**
 * Colours parts of a Lottie animation: the layers a key path names are drawn in one colour.
 */
public final class VLottieColorUtils {

    private VLottieColorUtils() {
    }

    /**
     * Draws the layers {@code keyPath} matches in {@code color} (a colour filter on their fills
     * and strokes).
     */
    public static void tintLottieDrawable(LottieDrawable drawable, KeyPath keyPath, int color) {
        // A null drawable or key path is ignored, not thrown on.
        if (drawable == null || keyPath == null) {
            return;
        }
        // The filter replaces the colour of the matched layers. For example, a KeyPath of "**"
        // tints every layer.
        drawable.addValueCallback(keyPath, LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(new SimpleColorFilter(color)));
    }
}
