/*
 * Builds parameter maps for button clicks, card-type selection and NFC status. Every map carries
 * "is_nfc" and "is_activate" as "1" or "0", taken from the device's eSE or low-cost NFC support
 * and from DoubleClickHandler's security check. The card-type method also adds a numeric card-type
 * code.
 */
package app.swipe.report;

import app.swipe.bridge.DoubleClickHandler;
import app.res.ids2.StringResIds;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.NfcDeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡片类型相关埋点上报
 */
public class CardEventReport {

    //按钮点击
    public static void reportButtonClick(String buttonName) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("button_name", buttonName);
        paramsMap.put("is_nfc", NfcDeviceUtils.INSTANCE.isSupportEseOrLowCost() ? "1" : "0");
        paramsMap.put("is_activate", DoubleClickHandler.isSecurityEnabled() ? "1" : "0");
    }

    //卡类型信息
    public static void reportCardType(String itemName) {
        Context context = BaseApplication.getContext();
        // An empty name or a missing application context returns before any lookup, because the
        // card names are read from string resources through that context.
        if (TextUtils.isEmpty(itemName) || context == null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("is_nfc", NfcDeviceUtils.INSTANCE.isSupportEseOrLowCost() ? "1" : "0");
        // The branches are tested in order and the first match wins, so a name that contains both
        // the type 3 resource text and the type 5 resource text gets "3". A name that matches none
        // of them gets no nfc_card_type key at all.
        if (itemName.contains(context.getString(StringResIds.cardName1a)) || itemName.contains(context.getString(StringResIds.cardName1b))) {
            paramsMap.put("nfc_card_type", "1");
        } else if (itemName.contains(context.getString(StringResIds.cardName2))) {
            paramsMap.put("nfc_card_type", "2");
        } else if (itemName.contains(context.getString(StringResIds.cardName3)) || itemName.contains("vivo Pay")) {
            paramsMap.put("nfc_card_type", "3");
        } else if (itemName.contains("eID")) { //电子身份证
            paramsMap.put("nfc_card_type", "4");
        } else if (itemName.contains(context.getString(StringResIds.cardName5))) {
            paramsMap.put("nfc_card_type", "5");
        } else if (itemName.contains(context.getString(StringResIds.cardName6))) {
            paramsMap.put("nfc_card_type", "6");
        } else if (itemName.contains(context.getString(StringResIds.cardName7))) {
            paramsMap.put("nfc_card_type", "7");
        }else if(itemName.contains("vivo Card")){
            paramsMap.put("nfc_card_type","8");
        }
        paramsMap.put("is_activate", DoubleClickHandler.isSecurityEnabled() ? "1" : "0");
    }

    public static void reportNfcStatus() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("is_nfc", NfcDeviceUtils.INSTANCE.isSupportEseOrLowCost() ? "1" : "0");
        paramsMap.put("is_activate", DoubleClickHandler.isSecurityEnabled() ? "1" : "0");
    }
}
