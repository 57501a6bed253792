/*
 * Implements the blur contract with no work: prepare always reports false, and blur and release
 * change nothing.
 */
package com.vivo.vivoblurview;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurNoOp implements BlurImpl {
    @Override
    public boolean prepare(Context context, Bitmap buffer, float radius) {
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    public void blur(Bitmap bitmapToBlur, Bitmap blurredBitmap) {
    }
}
