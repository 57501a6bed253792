package com.vivo.seckeysdk.platform;

/**
 * Whether the phone offers the vendor cipher service the platform back-end needs.
 */
public final class PlatformSupport {

    private PlatformSupport() {
    }

    /** True where the vendor cipher service's client class is part of the system. */
    public static boolean isSupported() {
        try {
            // Only the class's presence counts; nothing of it is called.
            Class.forName("com.vivo.services.cipher.utils.SecurityKeyProxy");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
