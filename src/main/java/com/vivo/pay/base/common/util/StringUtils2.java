/*
 * String helpers: a blank test that ignores spaces and whitespace, and a binary formatter that
 * pads on the left.
 */
package com.vivo.pay.base.common.util;

import android.text.TextUtils;

public class StringUtils2 {
    public static boolean isBlank(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        // Removes every space, then trims other leading and trailing whitespace. E.g. "  \t "
        // becomes "" and counts as blank, while " a " does not.
        String strTmp = str.replaceAll(" ", "").trim();
        if (strTmp == null || TextUtils.isEmpty(strTmp.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 将十进制整数转为固定位数二进制
     * @param ten 十进制数
     * @param bitCount 位数
     * @param fillChar 左侧填充字符（0、1）
     * @return 二进制
     */
    public static String toBinaryPadded(int ten, int bitCount, String fillChar) {
        StringBuilder binaryStringBuilder = new StringBuilder(Integer.toBinaryString(ten));
        // E.g. ten=5, bitCount=8, fillChar "0": "101" gets five fills and becomes "00000101".
        // Longer results are never cut, and a negative ten gives all 32 two's-complement bits.
        int fillCount = bitCount - binaryStringBuilder.length();
        if (fillCount > 0) {
            for (int i = 0; i < fillCount; i++) {
                binaryStringBuilder.insert(0, fillChar);
            }
        }
        return binaryStringBuilder.toString();
    }
}
