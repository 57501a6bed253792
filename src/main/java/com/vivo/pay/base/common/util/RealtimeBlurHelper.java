/*
 * Real-time blur counts as available only when the ROM version check passes and the platform
 * reports the blur feature.
 */
package com.vivo.pay.base.common.util;

import android.util.FtFeature;

public class RealtimeBlurHelper {
    public static boolean isRealtimeBlurSupported() {
        return RomUtils.isRomVersionAtLeast15() && FtFeature.isFeatureSupport("vivo.software.realtimeblur");
    }
}
