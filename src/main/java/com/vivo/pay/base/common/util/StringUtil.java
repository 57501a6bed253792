package com.vivo.pay.base.common.util;

/**
 * String helpers of the card codecs.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * The value in binary, padded on the left with pad up to length characters
     * (toPaddedBinary(5, 8, "0") is "00000101").
     */
    public static String toPaddedBinary(int value, int length, String pad) {
        StringBuilder binary = new StringBuilder(Integer.toBinaryString(value));
        while (binary.length() < length) {
            binary.insert(0, pad);
        }
        return binary.toString();
    }
}
