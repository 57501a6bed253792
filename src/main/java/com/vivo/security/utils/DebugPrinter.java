/*
 * Logs byte arrays as hex through VLog, with a fixed message for null or empty input.
 */
package com.vivo.security.utils;

public class DebugPrinter {
    /**
     * Built once, at class load, from the current PRE_AG.
     */
    private static final String TAG = Contants.PRE_AG +"DebugPrinter";
    
    public static boolean isEmptyArray(byte[] data) {
        return (data == null || data.length <= 0);
    }
    
    public static void printBytes(byte[] bytes) {
        if (isEmptyArray(bytes)) {
            VLog.i(TAG, "bytes data: null");
            return;
        }
        printShortBytes(bytes, bytes.length);
    }
    
    public static void printShortBytes(byte[] bytes) {
        // Shows at most the first 6 bytes.
        printShortBytes(bytes, 6);
    }
    
    /**
     * Logs at most length bytes, each as 0x plus unpadded hex, so {5, -1} gives 0x5 0xff.
     */
    public static void printShortBytes(byte[] bytes, final int length) {
        if (isEmptyArray(bytes)) {
            VLog.i(TAG, "bytes data: null");
            return;
        }
        StringBuilder result = new StringBuilder(20);
        for (int i = 0; i < length && i < bytes.length; i++) {
            result.append("0x");
            result.append(Integer.toHexString(0xFF & bytes[i]));
            result.append(' ');
        }
        VLog.i(TAG, "bytes data:" + result);
    }
}
