/*
 * Builds an ISO 7816 SELECT-by-name APDU from the header 00A40400, the AID byte count in hex, and
 * the AID.
 */
package app.valdavel.card.codec;

import com.vivo.pay.base.common.util.HexUtils;

public class SelectApduBuilder {
    public static String buildSelectApdu(String aid){
        return ("00A40400#(aid)".replace("#", HexUtils.intToHex(aid.length()/2)).replace("(aid)",aid));
    }
}
