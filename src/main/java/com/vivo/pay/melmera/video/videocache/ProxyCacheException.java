/*
 * Checked exception for the video proxy cache; every constructor appends the app's version name to
 * the message.
 */
package com.vivo.pay.melmera.video.videocache;

import melmera.util.MelmeRaUtils;

public class ProxyCacheException extends Exception {

    /**
     * Built once when the class loads, so the version name is read only on first use.
     */
    private static final String LIBRARY_VERSION = ". Version: " + MelmeRaUtils.getAppVersionName();

    public ProxyCacheException(String message) {
        super(message + LIBRARY_VERSION);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message + LIBRARY_VERSION, cause);
    }

    public ProxyCacheException(Throwable cause) {
        // A failure with only a cause still gets a fixed message, so the version suffix is never
        // lost.
        super("No explanation error" + LIBRARY_VERSION, cause);
    }
}
