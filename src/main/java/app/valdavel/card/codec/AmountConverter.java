/*
 * Turns a hex amount string into a decimal string; for example, "0003E8" loses its leading zeros
 * and becomes "1000".
 */
package app.valdavel.card.codec;

import com.vivo.pay.base.common.util.LogUtil2;

import java.math.BigInteger;

public class AmountConverter {
    public static String hexToDecimal(String amount) {
        try {
            if (Long.parseLong(amount.replaceAll("^0*", ""), 16) > 1000000) {
                LogUtil2.i("getShtAmountFen", "amout > 1000XXX");
                return Integer.toString(new BigInteger(amount.replaceAll("^0*", ""), 16).intValue());
            } else {
                return Long.toString(Long.parseLong(amount.replaceAll("^0*", ""), 16));
            }
        } catch (Exception e){
            LogUtil2.i("CommonUtils", " covert amount failure,because of  "+amount + " is invalid ");
            return "0";
        }
    }
}
