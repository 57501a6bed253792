/*
 * Defines a one-method callback, onRelease, with no arguments or result.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

public interface ReleaseListener {
    void onRelease();
}
