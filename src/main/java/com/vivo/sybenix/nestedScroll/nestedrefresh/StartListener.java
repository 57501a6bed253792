/*
 * Defines a one-method callback, onStart, with no arguments or result.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

public interface StartListener {
    void onStart();
}
