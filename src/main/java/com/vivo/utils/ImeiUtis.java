package com.vivo.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device's IMEI, where the app may read it.
 */
public final class ImeiUtis {

    private ImeiUtis() {
    }

    /** The IMEI, or "" when there is none or reading it is not allowed. */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException for missing permission is caught below and gives "" as a missing
            // IMEI does.
            String imei = manager == null ? null : manager.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
