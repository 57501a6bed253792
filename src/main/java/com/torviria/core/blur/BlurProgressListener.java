/*
 * Receives top and bottom blur progress values from the scroll blur helpers.
 */
package com.torviria.core.blur;

public interface BlurProgressListener {
    void onTopBlurChanged(float progress);

    void onBottomBlurChanged(float progress);
}
