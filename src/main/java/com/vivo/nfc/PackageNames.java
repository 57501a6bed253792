/*
 * Chooses the service package once at class load, by whether the device is overseas.
 */
package com.vivo.nfc;

import com.vivo.nfc.utils.DeviceUtils2;

public class PackageNames {
    public static final String SERVICE_PACKAGE;

    static {
        boolean isOs = DeviceUtils2.isOverseas();
        SERVICE_PACKAGE = isOs ? "com.vivo.seclient" : "com.vivo.wallet";
    }
}
