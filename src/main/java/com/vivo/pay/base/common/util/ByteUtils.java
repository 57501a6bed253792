package com.vivo.pay.base.common.util;

/**
 * Byte-array helpers for the contactless parameters of the NFC controller.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * Upper-case hex of the bytes; "" for null.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // & 0xFF maps a negative byte to 0..255, so (byte) -1 gives "FF" instead of a
            // sign-extended "FFFFFFFF".
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * The bytes of an even-length hex string.
     */
    public static byte[] hexToBytes(String hex) {
        // An odd trailing digit is dropped. A null string or a non-hex pair throws.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair parses to 0..255 and the cast wraps it, so "FF" becomes (byte) -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * First then second; a null part counts as empty, and two null parts give null.
     */
    public static byte[] concatBytes(byte[] first, byte[] second) {
        if (first == null) {
            // The other array is returned itself, not copied, so later changes to it show in the
            // result.
            return second;
        }
        if (second == null) {
            return first;
        }
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Hex bytes separated by spaces, for logs.
     */
    public static String formatBytes(byte[] bytes) {
        String hex = bytesToHex(bytes);
        StringBuilder builder = new StringBuilder();
        // {0x0A, (byte) 0xFF} gives "0A FF". Null or empty gives "".
        for (int i = 0; i < hex.length(); i += 2) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(hex, i, i + 2);
        }
        return builder.toString();
    }
}
