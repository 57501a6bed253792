package com.vivo.analytics.core.util;

import android.text.TextUtils;

import com.vivo.analytics.core.log.DLog;

public class ForbidRules {
    private static final String TAG = "SampleUtil";

    /**
     * Folds the hash of the origin into a small number and samples it in when
     * that number does not exceed the sample value.
     */
    public static boolean isSampled(int sampleVal, String origin) {
        boolean debug = DLog.fileLogEnabledAny;
        if (debug) {
            DLog.info(TAG, "origin:" + origin);
        }
        if (TextUtils.isEmpty(origin)) {
            return false;
        }
        if (debug) {
            DLog.info(TAG, "sampleVal:" + sampleVal);
        }
        if (sampleVal <= 0) {
            return false;
        }
        int hashCode = origin.hashCode();
        if (debug) {
            DLog.info(TAG, "hash:" + hashCode);
        }
        // Folds the high 16 bits into the low 16, giving a value from 0 to 65535. For example,
        // 0x12345678 becomes 0x1234 ^ 0x5678 = 0x444C = 17484.
        int value = (hashCode >>> 16) ^ (hashCode & 0xffff);
        if (debug) {
            DLog.info(TAG, "result of ^: " + value);
        }
        // Take two digits from the middle of the folded hash
        String digits = String.valueOf(value);
        if (digits.length() >= 3) {
            // Takes two digits from the middle. For 17484 (length 5), substring(2,4) is "48", so
            // sampleVal must be 48 or more. Values under 100 are used as they are. The result is
            // therefore at most 99, so any sampleVal of 99 or more always samples.
            value = Integer.parseInt(digits.substring(digits.length() / 2, digits.length() / 2 + 2));
        }
        if (debug) {
            DLog.info(TAG, "sample value:" + value);
        }
        return sampleVal >= value;
    }
}
