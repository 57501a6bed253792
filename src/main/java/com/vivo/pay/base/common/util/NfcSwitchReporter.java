/*
 * Sends one data-report event, "00079|033", describing an NFC default-card switch attempt and
 * whether it succeeded.
 */
package com.vivo.pay.base.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责nfc 切卡上报
 */
public class NfcSwitchReporter {


    public static void reportNfcSwitch(String defaultCardId, String targetCardId, boolean switchResult,
                                       String cardScType, String interName) {
        Map<String, String> traceParams = new HashMap<>();
        traceParams.put("default_card_id", defaultCardId);
        traceParams.put("target_card_id", targetCardId);
        // The boolean outcome is encoded as "1" or "0". The other four values go into the map as
        // given, nulls included.
        traceParams.put("nfc_switch_result", switchResult ? "1" : "0");
        traceParams.put("card_sc_type", cardScType);
        traceParams.put("inter_name", interName);

        DataReportHelper.reportEvent("00079|033", traceParams);

    }

}
