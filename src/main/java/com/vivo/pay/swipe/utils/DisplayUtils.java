/*
 * Returns the display's real height in pixels, including system decorations. One measured size is
 * cached per orientation, so the WindowManager is queried at most once for portrait and once for
 * all other orientations.
 */
package com.vivo.pay.swipe.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {

    private static final Point[] cachedSizes = new Point[2];

    public static int getRealHeight(Context context) {
        final int orientation = context.getResources().getConfiguration().orientation;
        // Slot 0 holds portrait; landscape and undefined orientations share slot 1.
        final int mode = orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;

        if (cachedSizes[mode] == null) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            cachedSizes[mode] = size;
        }
        return cachedSizes[mode].y;
    }
}
