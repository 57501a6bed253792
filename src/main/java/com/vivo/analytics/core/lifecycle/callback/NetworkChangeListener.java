/*
 * Callback interface receiving a network state change as old and new state values.
 */
package com.vivo.analytics.core.lifecycle.callback;

public interface NetworkChangeListener {
    void onStateChanged(int oldState, int newState);
}
