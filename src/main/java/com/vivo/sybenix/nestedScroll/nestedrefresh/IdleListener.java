/*
 * Defines a one-method callback, onIdle, with no arguments or result.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

public interface IdleListener {
    void onIdle();

}
