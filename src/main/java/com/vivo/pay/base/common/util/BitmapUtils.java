package com.vivo.pay.base.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Decodes image files scaled down to about the size they are shown at.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The image at this path, sampled down to at least width x height; null when it can't be read.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth/outHeight and allocates no pixels. For an unreadable
        // file they stay negative, so the loop is skipped and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // A zero or negative target size decodes at full resolution.
        if (width > 0 && height > 0) {
            // The sample size doubles only while the next halving still covers both sides, so the
            // result is never smaller than requested. For example, 4000x3000 into 500x400 gives 4
            // (1000x750), because 8 would give a height of 375.
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * As {@link #decodeBitmap}, with the placeholder when the image can't be read.
     */
    public static Bitmap decodeBitmapWithDefault(String path, int width, int height, Bitmap placeholder) {
        Bitmap bitmap = decodeBitmap(path, width, height);
        return bitmap != null ? bitmap : placeholder;
    }
}
