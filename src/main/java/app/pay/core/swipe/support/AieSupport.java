package app.pay.core.swipe.support;

import app.swipe.util.SwipeTool;

/**
 * Whether the AI engine that predicts the card to switch to is on the device.
 */
public final class AieSupport {

    private AieSupport() {
    }

    /**
     * True when the AI engine app is installed (its version code is known).
     */
    public static boolean isAvailable() {
        // Only the exact string "0" means absent, so any other value, null included, counts as
        // installed.
        return !"0".equals(SwipeTool.getAieVersionCode());
    }
}
