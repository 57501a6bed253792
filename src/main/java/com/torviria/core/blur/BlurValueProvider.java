/*
 * Exposes a single float through getValue and holds no state.
 */
package com.torviria.core.blur;

public class BlurValueProvider {
    public BlurValueProvider() {
    }

    public float getValue() {
        throw null;
    }
}
