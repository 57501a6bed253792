/*
 * Reports three trace events through DataReportHelper, each built from a fresh string map: NFC
 * card open state, a button click and a card-package entrance. Each method returns without
 * reporting when the context is null, though the context is otherwise unused.
 */
package melmera.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.DataReportHelper;

import java.util.HashMap;
import java.util.Map;

public class MelmeRaTracker {

    public static void trackNfcCardOpen(Context context, int nfcCardIsOpen, int nfcCardType) {
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Any positive value is reported as "1"; zero and negatives become "0", so 3 gives "1" and
        // -2 gives "0".
        params.put("nfc_card_is_open", nfcCardIsOpen > 0 ? "1" : "0");
        params.put("nfc_card_type", String.valueOf(nfcCardType));
        DataReportHelper.reportTraceEvent("568|013|01|252", params, 2);
    }

    public static void trackButtonClick(Context context, int cardPackageEntrance, String buttonName) {
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("card_package_entrance", String.valueOf(cardPackageEntrance));
        // A null or empty button name is sent as an empty string, so the button_name key is always
        // present in the map.
        String reportedName = "";
        if (!TextUtils.isEmpty(buttonName)) {
            reportedName = buttonName;
        }

        params.put("button_name", reportedName);
        DataReportHelper.reportTraceEvent("568|012|01|252", params, 2);
    }


    public static void trackMelmeRaEntrance(Context context, int cardPackageEntrance) {
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("card_package_entrance", String.valueOf(cardPackageEntrance));
        // Unlike the other two events, this one passes 1 rather than 2 as the last report
        // argument.
        DataReportHelper.reportTraceEvent("568|001|02|252", params, 1);
    }

}
