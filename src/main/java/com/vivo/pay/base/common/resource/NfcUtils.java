/*
 * Formats card titles from a name, a type code and the card number's last four digits, and reads
 * and writes the system setting for NFC double-click. Writing the setting posts an NfcSettingEvent
 * on the default EventBus carrying the resulting state. Reading returns false when the setting has
 * never been stored.
 */
package com.vivo.pay.base.common.resource;

import app.device.LogUtils;

import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.StringIds;
import com.vivo.pay.base.common.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;

public class NfcUtils {

    /**
     * Returns the last four characters, the whole id if it is shorter than four, or an empty
     * string for null or empty input; e.g. "6222021234" gives "1234" and "12" gives "12".
     */
    public static String getLast4Digits(String cardId) {
        if(!TextUtils.isEmpty(cardId)){
            if(cardId.length() < 4){
                return cardId;
            }
            return cardId.substring(cardId.length() - 4, cardId.length());
        }
        return "";
    }
    /**
     * Only the codes "5" and "10" map to a localized resource string; any other, null or empty
     * code gives an empty string.
     */
    public static String getCardTypeName(String mCardType) {
        String cardType = "";
        if(!TextUtils.isEmpty(mCardType)){
            if("5".equals(mCardType)){
                cardType = BaseApplication.getInstance().getResources().getString(StringIds.cardTypeName5);
            }else if("10".equals(mCardType)){
                cardType = BaseApplication.getInstance().getResources().getString(StringIds.cardTypeName10);
            }
        }
        return cardType;
    }

    /**
     * A stored 0 means disabled and any other value enabled; a missing setting is logged and
     * treated as disabled.
     */
    public static boolean isNfcDoubleClickEnabled() {
        try {
            return Settings.System.getInt(BaseLib.getContext().getContentResolver(),"com_vivo_wallet_nfc_support_double_click")!=0;
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.logError("Utils", "getNfcSettingOpen err: "+e.getMessage());
            return false;
        }
    }

    /**
     * With name "Bus", number "12345678" and type "5", the result is "Bus" + the type-5 name +
     * "(5678)". An empty name yields "", and an empty number yields the name alone.
     */
    public static String formatTitle(String cardName, String cardNumber, String cardType) {
        String title = cardName;
        if(!TextUtils.isEmpty(title)){
            if(TextUtils.isEmpty(cardNumber)){
                return title;
            }
            title = cardName + getCardTypeName(cardType) + "("+getLast4Digits(cardNumber)+")";
            return title;
        }
        return "";
    }

    public static void setNfcDoubleClickEnabled(Boolean key){
        try {
            Settings.System.putInt(BaseLib.getContext().getContentResolver(),
                    "com_vivo_wallet_nfc_support_double_click",key?1:0);
            EventBus.getDefault().post(new NfcSettingEvent(key));
        } catch (Exception e) {
            LogUtils.logError("Utils", "setNfcSettingOpen err: " + e.getMessage());
            // On failure the event carries the opposite of the requested value instead of the
            // requested one.
            EventBus.getDefault().post(new NfcSettingEvent(!key));
        }
    }

}
