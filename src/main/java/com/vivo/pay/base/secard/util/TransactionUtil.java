/*
 * Converts card transaction records into display values: compact date or datetime strings are
 * padded with the current year or its first two digits, parsed and reformatted with the caller's
 * pattern, and hexadecimal amount fields become decimal strings. The methods share no state and
 * can be called in any order; empty inputs give null for dates, and invalid amounts give "0".
 */
package com.vivo.pay.base.secard.util;

import com.vivo.pay.base.common.util.LogUtil2;

import java.math.BigInteger;
import java.util.Date;

public class  TransactionUtil {

    public static String formatDateForTransaction(String transactionDate, String pattern) {
        if (ValueUtil.isEmpty(transactionDate) || ValueUtil.isEmpty(pattern)) {
            return null;
        }

        String year = DateTimeUtil.currentDateString("yyyy");
        // Inputs of up to 12 characters are taken to lack the century, so in 2025 "240315" becomes
        // "20240315"; only the first eight digits matter to the parse.
        if (transactionDate.length() <= 12) {
            transactionDate = year.substring(0, 2) + transactionDate;
        }
        Date date = DateTimeUtil.parseDateString(transactionDate, "yyyyMMdd");
        return DateTimeUtil.format(date, pattern);
    }

    public static String formatDatetimeForTransaction(String datetime, String pattern) {
        if (ValueUtil.isEmpty(datetime) || ValueUtil.isEmpty(pattern)) {
            return null;
        }

        String year = DateTimeUtil.currentDateString("yyyy");
        // Ten characters means MMddHHmmss, so the full year is added: "0315123045" becomes
        // "20250315123045" in 2025.
        if (datetime.length() == 10) {
            datetime = year + datetime;
        } else if (datetime.length() <= 12) {
            datetime = year.substring(0, 2) + datetime;
        }
        Date date = DateTimeUtil.parseDateString(datetime, "yyyyMMddHHmmss");
        return DateTimeUtil.format(date, pattern);
    }

    public static String getAmountFen(String strAmount) {
        try {
            // Leading zeros are removed first, so an all-zero field becomes empty, fails to parse,
            // and returns "0" through the catch; null also lands there.
            String tmp = strAmount.replaceAll("^0*", "");
            // The field is hexadecimal: "000000000100" yields 256.
            return Long.toString(Long.parseLong(tmp, 16));
        } catch (Exception e) {
            LogUtil.loge("CommonUtils", " covert amount failure,because of  " + strAmount + " is invalid ");
            return "0";
        }
    }

    //金额超过1000000时按int取值
    public static String getShtAmountFen(String strAmount) {
        try {
            String tmp = strAmount.replaceAll("^0*", "");

            long temp = Long.parseLong(tmp, 16);
            if (temp > 1000000) {
                LogUtil2.i("getShtAmountFen", "amout > 1000XXX");
                // Above 1000000 the value is reparsed and only its low 32 bits are kept as an int,
                // so results beyond the int range wrap.
                BigInteger bigInteger = new BigInteger(strAmount.replaceAll("^0*", ""), 16);
                return Integer.toString(bigInteger.intValue());
            } else {
                return Long.toString(temp);
            }
        } catch (Exception e) {
            LogUtil.loge("CommonUtils", " covert amount failure,because of  " + strAmount + " is invalid ");
            return "0";
        }
    }



}
