/*
 * Test hook that only logs the requested flag value and stores nothing.
 */
package com.vivo.nfc;

import com.vivo.pay.base.common.util.LogUtil2;

public class VivoNfcTestUtils {

    public static void setForceShowFirstOpenNfcDialog(boolean enable) {
        LogUtil2.i("VivoNfcTestUtils", "setsForceShowFirstOpenNfcDialog to " + enable);
    }

}
