package com.vivo.pay.swipe.finger;

import android.content.Context;

import com.vivo.pay.swipe.utils.FingerprintHelper;

/**
 * The kind of fingerprint sensor: 4 for a front (button) sensor, which shows no sensor area on
 * screen, 0 for an in-display sensor.
 */
public final class FingerType {

    private FingerType() {
    }

    /**
     * The context is not read; only FingerprintHelper decides the type.
     */
    public static int getFingerType(Context context) {
        return FingerprintHelper.isFrontFingerprint() ? 4 : 0;
    }
}
