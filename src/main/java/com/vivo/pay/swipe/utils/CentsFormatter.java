/*
 * Parses an amount in cents and renders it in whole units with two decimals. Empty or unparsable
 * input gives an empty string.
 */
package com.vivo.pay.swipe.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class CentsFormatter {

    public static String formatCents(String cents) {
        if (!TextUtils.isEmpty(cents)) {
            try {
                BigDecimal centsBd = new BigDecimal(cents);
                // Divides by 100 at scale 2 with half-up rounding: "12345" becomes 123.45, "5"
                // becomes 0.05, and "0.5" rounds up to 0.01.
                centsBd = centsBd.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
                return centsBd != null ? centsBd.toPlainString() : "";

            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }


}
