package com.vivo.pay.swipe.utils;

/**
 * Holds the state the system power-off screen reports through PowerOffReceiver.
 */
public final class PowerOffHelper {

    /**
     * Volatile, so a write from the receiver is seen by other threads at once.
     */
    private static volatile boolean powerOff;

    private PowerOffHelper() {
    }

    public static void setPowerOff(boolean value) {
        powerOff = value;
    }
}
