/*
 * Defines a one-method callback, onEnd, with no arguments or result.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

public interface EndListener {
    void onEnd();
}
