/*
 * Abstract listener notified as a pairing session changes state, with string constants naming
 * those states, from ready through three completed phases plus NFC link loss.
 */
package com.vivo.digitalkey.ccc.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class DigitalKeyPairingEventCallback {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    /**
     * Each value is the constant's own name as a string, so compare received values with equals
     * rather than ==.
     */
    public static final String STATUS_PAIRING_SESSION_READY = "STATUS_PAIRING_SESSION_READY";
    public static final String STATUS_PAIRING_SESSION_IN_PROGRESS = "STATUS_PAIRING_SESSION_IN_PROGRESS";
    public static final String STATUS_PAIRING_SESSION_PHASE_ONE_COMPLETE = "STATUS_PAIRING_SESSION_PHASE_ONE_COMPLETE";
    public static final String STATUS_PAIRING_SESSION_PHASE_TWO_COMPLETE = "STATUS_PAIRING_SESSION_PHASE_TWO_COMPLETE";
    public static final String STATUS_PAIRING_SESSION_PHASE_THREE_COMPLETE = "STATUS_PAIRING_SESSION_PHASE_THREE_COMPLETE";
    public static final String STATUS_PAIRING_SESSION_NFC_LINK_LOSS = "STATUS_PAIRING_SESSION_NFC_LINK_LOSS";

    public abstract void onStatusChanged(@Status String digitalKeyId);
}
