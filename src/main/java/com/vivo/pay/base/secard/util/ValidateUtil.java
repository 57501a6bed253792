/*
 * Checks strings for hexadecimal characters and for a strict yyyyMMddHHmmssSS timestamp, rejecting
 * invalid input with false instead of throwing.
 */
package com.vivo.pay.base.secard.util;

import java.text.SimpleDateFormat;

public class ValidateUtil {

    public static boolean hexValidate(String str) {
        // An empty string passes, since the loop never runs.
        for (int i=0; i<str.length(); i++) {
            char c = str.charAt(i);
            if(!hexValidate(c))
            return false;
        }
        return true;
    }

    /**
     * 校验yyyyMMddHHmmssSS格式时间戳
     */
    public static boolean timestampValidate(String timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSS");
        // Non-lenient parsing rejects out-of-range fields such as month 13, so no date rolls over.
        formatter.setLenient(false);
        try{
            formatter.parse(timestamp);
        }catch (Exception e){
            return false;
        }

        return true;
    }

    public static boolean hexValidate(char c) {
        if ((c <= '9' && c >= '0') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f'))
            return true;
        return false;
    }
}
