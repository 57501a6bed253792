/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lower-case hex, or "" for null
 * input or failure.
 */
package com.evmerel.account.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public final class MD5 {

    private MD5() {
    }

    public static String encode32(String text) {
        if (text == null) {
            return "";
        }
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // A negative byte formats as unsigned, so -1 becomes "ff" and each byte adds
                // exactly two digits.
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
