/*
 * Groups five void callbacks; only onMove carries data, an int and three boolean flags.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

public interface RefreshCallback {
    void onReset();

    void onFinish();

    void onMove(int dy, boolean isComplete, boolean isUpOrCancel, boolean isFinished);

    void onComplete();

    void onPrepare();

}
