/*
 * Marks a proxy-cache failure as an interruption; each constructor hands straight to
 * ProxyCacheException, so messages get the same version suffix.
 */
package com.vivo.pay.melmera.video.videocache;

public class InterruptedProxyCacheException extends ProxyCacheException {

    public InterruptedProxyCacheException(String message) {
        super(message);
    }

    public InterruptedProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }

    public InterruptedProxyCacheException(Throwable cause) {
        super(cause);
    }
}
