/*
 * Blur contract: prepare for a bitmap and radius, blur, then release.
 */
package com.vivo.vivoblurview;

import android.content.Context;
import android.graphics.Bitmap;

interface BlurImpl {
    void blur(Bitmap input, Bitmap output);

    boolean prepare(Context context, Bitmap bitmap, float radius);

    void release();
}
