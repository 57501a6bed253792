/*
 * Callbacks that report a nested scroll's start, scroll deltas, over-scroll distance, fling and
 * stop.
 */
package com.vivo.sybenix.nestedScroll;

import android.view.View;

public interface NestedScrollCallback {
    void onFling();

    void onOverScroll(float moveDistance);

    void onScrolled(View target, int dx, int dy, int dxUnconsumed, int dyUnconsumed);

    void onStart();

    void onStop();
}
