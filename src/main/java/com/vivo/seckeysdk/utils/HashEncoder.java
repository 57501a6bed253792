package com.vivo.seckeysdk.utils;

import android.util.Base64;

/**
 * The SDK's Base64 text form of binary data (URL-safe, no padding, no line breaks).
 */
public final class HashEncoder {

    /**
     * Both encode and decode use these flags, so encoded text always decodes back.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private HashEncoder() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, FLAGS);
    }

    /** Decodes the text; malformed text fails with code 184. */
    public static byte[] decode(String text) throws SecurityKeyException {
        try {
            return Base64.decode(text, FLAGS);
        } catch (IllegalArgumentException e) {
            // Android's decoder reports bad Base64 as IllegalArgumentException, which is rethrown
            // here with code 184.
            throw new SecurityKeyException(e.getMessage(), 184);
        }
    }
}
