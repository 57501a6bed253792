/*
 * Checks whether fingerprint authentication can be used, and whether the device reports a
 * front-mounted fingerprint sensor.
 */
package com.vivo.pay.swipe.utils;

import android.hardware.fingerprint.FingerprintManager;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;

public class FingerprintHelper {

    /**
     * Returns -2 when the manager is null or no hardware is detected, 11 when hardware exists but
     * no finger is enrolled, and 0 when ready. Hardware is checked before enrollment, so a device
     * without hardware never reaches the enrollment query.
     */
    public static int  checkFingerprintStatus(FingerprintManager fingerprintManager) {
        if (fingerprintManager == null) {
            LogUtil2.e("FingerPrintHelper", "finger magnager null");
            return -2;
        } else if (!fingerprintManager.isHardwareDetected()) {
            LogUtil2.e("FingerPrintHelper", "finger device not detected");
            return -2;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            LogUtil2.i("FingerPrintHelper", "has not enrolled fingerprints");
            return 11;
        }
        LogUtil2.i("FingerPrintHelper", "has enrolled fingerprints");
        return 0;
    }
    public static boolean isFrontFingerprint() {
        // Falls back to "false" when the system property is unset, and only the exact string
        // "true" counts as a front sensor.
        String value = DeviceUtils.getSystemProperty(
                "persist.vivo.fingerprint.front", "false");
        if (TextUtils.equals("true", value)) {
            return true;
        }
        return false;
    }
}
