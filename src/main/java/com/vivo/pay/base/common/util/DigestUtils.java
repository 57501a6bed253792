/*
 * Computes a message digest with an algorithm named by the caller, and renders bytes as lowercase
 * hex with two characters per byte.
 */
package com.vivo.pay.base.common.util;

import java.security.MessageDigest;

public class DigestUtils {

    public static String toHex(byte[] bArray) {
        if (bArray == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        int size = bArray.length;
        for (int i = 0; i < size; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, so -1 prints "ff"; values under
            // 16 get a leading '0', so 10 prints "0a".
            int temp = bArray[i] & 0xFF;
            if (temp < 16) {
                result.append('0');
            }
            result.append(Integer.toHexString(temp));
        }
        return result.toString();
    }
    
    public static byte[] digest(byte[] origin, String digestAlgorithm) {
        byte[] digest;
        try {
            MessageDigest mDigest = MessageDigest.getInstance(digestAlgorithm);
            mDigest.update(origin);
            digest = mDigest.digest();

        } catch (Exception e) {
            // Any failure, such as an unknown algorithm name or a null origin, returns null
            // instead of throwing, so callers must check.
            digest =  null;
        }
        return digest;
    }
}
