/*
 * Converts an amount in cents, given as decimal text, into yuan text with exactly two decimal
 * places.
 */
package com.vivo.pay.base.common.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class AmountUtils {

    public static String centsToYuan(String cents) {
        if (!TextUtils.isEmpty(cents)) {
            String isChange = "";
            try {
                // Divides by 100 with scale 2 and HALF_UP rounding. For example, "12345" gives
                // "123.45", "5" gives "0.05", "-150" gives "-1.50" and "1.005" gives "0.01".
                // Non-numeric text throws inside the try and yields "", as empty or null input
                // does.
                BigDecimal result = new BigDecimal(cents).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
                if(result != null){
                    isChange = result.toPlainString();
                }
            }catch (Exception e){
                isChange = "";
            }

            return isChange;
        }
        return "";
    }

}
