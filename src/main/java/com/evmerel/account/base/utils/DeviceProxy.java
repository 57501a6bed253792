package com.evmerel.account.base.utils;

/**
 * Whether the app treats its account as an overseas one (set on initialisation).
 */
public final class DeviceProxy {

    /**
     * volatile, so a value set on one thread is seen on others. It is false until set and is
     * independent of AccountSystemProperties.isOverseas().
     */
    private static volatile boolean sIsOverSea;

    private DeviceProxy() {
    }

    public static void setIsOverSea(boolean isOverSea) {
        sIsOverSea = isOverSea;
    }

    public static boolean isOverSea() {
        return sIsOverSea;
    }
}
