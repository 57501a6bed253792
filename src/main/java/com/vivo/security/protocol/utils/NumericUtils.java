package com.vivo.security.protocol.utils;

/**
 * Big-endian conversions between numbers and bytes for the package headers.
 */
public final class NumericUtils {

    private NumericUtils() {
    }

    /** Unsigned big-endian value of 1 to 4 bytes: {0x01, 0x02} gives 258. */
    public static int bytesToInt(byte[] bytes) {
        // An empty array gives 0; beyond 4 bytes the first ones are shifted out.
        int value = 0;
        for (byte b : bytes) {
            // The mask stops sign extension: byte 0xFF adds 255, not -1.
            value = value << 8 | (b & 0xFF);
        }
        return value;
    }

    /** Big-endian value of 8 bytes. */
    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = value << 8 | (b & 0xFF);
        }
        return value;
    }

    public static byte[] shortToBytes(short value) {
        // Keeps the low 16 bits, high byte first: 258 gives {0x01, 0x02}.
        return new byte[] {(byte) (value >>> 8), (byte) value};
    }

    public static byte[] intToBytes(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            // Filled from the end, so the lowest byte lands at index 7.
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }
}
