/*
 * Callback taking one boolean that reports whether blur is enabled.
 */
package com.torviria.core.blur;

public interface BlurStateListener {
    void onStateChanged(boolean enabled);
}
