package com.vivo.seckeysdk.platform;

import android.content.Context;

/**
 * Makes the platform back-end. Its implementation works on the vendor cipher service and is not
 * part of this app, so there is none to make: callers then use the SDK back-end alone.
 */
public final class PlatformCipherFactory {

    private PlatformCipherFactory() {
    }

    public static PlatformCipher create(Context context) {
        // Always null, so every caller has to handle a missing platform back-end.
        return null;
    }
}
