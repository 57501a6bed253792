/*
 * Converts between hex strings and byte arrays, and turns an int into its shortest big-endian byte
 * form, with leading zero bytes dropped, before hex-encoding it in intToHex.
 */
package com.vivo.pay.base.common.util;

import android.text.TextUtils;

public class HexUtils {

    /**
     * intToHex
     *
     * @param value 数值
     * @return hex
     */
    public static String intToHex(int value) {
        return bytesToHex(intToBytes(value));
    }

    /**
     * hexToBytes
     *
     * @param hexString 十六进制字符串，不能为空
     * @return 字节数组
     */
    public static byte[] hexToBytes(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            throw new IllegalArgumentException("this hexString must not be empty");
        }
        hexString = hexString.toLowerCase();
        // Two characters make one byte, and an odd trailing character is ignored. For example,
        // "0A1" gives the single byte 0x0A.
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {
            // A character that is not a hex digit makes Character.digit return -1. Masked to a
            // byte, that value turns the whole output byte into 0xFF, so bad input is not
            // rejected.
            byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
            byte low = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xff);
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }
        return byteArray;
    }

    /**
     * bytesToHex
     *
     * @param bytes 字节数组
     * @return 小写十六进制字符串，空输入返回""
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length < 1) {
            return "";
        }
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            // Pads values below 0x10 to two digits. For example, {0x0A, (byte) 0xFF} gives "0aff".
            if (v < 0x10) {
                str.append("0");
            }
            str.append(Integer.toHexString(v));
        }
        return str.toString().toLowerCase();
    }

    /**
     * int 转 byte[]，去掉高位的零字节
     *
     * @param value 数值
     * @return 字节数组
     */
    public static byte[] intToBytes(int value) {
        int byte3 = value >>> 24;
        // A negative int always has its top bit set, so it takes this four-byte path. For example,
        // -1 gives ffffffff.
        if (byte3 > 0) {
            return new byte[]{(byte) byte3, //byte3
                    (byte) (value >>> 16),  //byte2
                    (byte) (value >>> 8), //byte1
                    (byte) value //byte0
            };
        }
        int byte2 = value >>> 16;
        if (byte2 > 0) {
            return new byte[]{(byte) byte2, //byte2
                    (byte) (value >>> 8), //byte1
                    (byte) value //byte0
            };
        }
        int byte1 = value >>> 8;
        if (byte1 > 0) {
            return new byte[]{(byte) byte1, //byte1
                    (byte) value
            };
        }
        // Values from 0 to 255 give one byte, so 0 gives {0x00} rather than an empty array. For
        // example, 255 gives ff and 256 gives 0100 through intToHex.
        return new byte[]{(byte) value};
    }
}
