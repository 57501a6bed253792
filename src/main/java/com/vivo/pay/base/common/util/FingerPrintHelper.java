/*
 * Reduces a FingerprintManager's state to a status code: 0 when the manager is null or no hardware
 * is detected, 1 when at least one fingerprint is enrolled, and 2 when hardware is present but
 * nothing is enrolled.
 */
package com.vivo.pay.base.common.util;

import android.hardware.fingerprint.FingerprintManager;

public class FingerPrintHelper {


    public static int getFingerprintStatus(FingerprintManager mFpManager) {
        if (mFpManager == null) {
            LogUtil2.e("FingerPrintHelper", "finger magnager null");
            return 0;
        } else {
            if (!mFpManager.isHardwareDetected()) {
                LogUtil2.e("FingerPrintHelper", "finger device not detected");
                return 0;
            } else {
                if (mFpManager.hasEnrolledFingerprints()) {
                    LogUtil2.i("FingerPrintHelper", "has enrolled fingerprints");
                    return 1;
                } else {
                    LogUtil2.i("FingerPrintHelper", "has not enrolled fingerprints");
                    return 2;
                }
            }
        }
    }

}
