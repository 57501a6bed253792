package com.vivo.vivoblurview;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * prepare comes before blur; release frees what prepare created.
 */
interface BlurImpl {
    void blur(Bitmap bitmap, Bitmap bitmap2);

    boolean prepare(Context context, Bitmap bitmap, float f);

    void release();
}
