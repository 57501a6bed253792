package com.vivo.warnsdk.utils;

/**
 * Object pools of the SDK.
 */
public final class Pools {

    private Pools() {
    }

    /**
     * An object that is reset for reuse.
     */
    public interface Poolable {
        /**
         * Resets the object for reuse.
         *
         * @return the reset object
         */
        Object recycle();
    }
}
