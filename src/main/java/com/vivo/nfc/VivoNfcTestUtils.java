package com.vivo.nfc;

import com.vivo.pay.base.common.util.PayLog;

public class VivoNfcTestUtils {

    /**
     * Only logs the requested value. No flag is stored or changed.
     */
    public static void setForceShowFirstOpenNfcDialog(boolean enable) {
        PayLog.i("VivoNfcTestUtils", "setsForceShowFirstOpenNfcDialog to " + enable);
    }

}
