/*
 * Models one NFC bank card for display. Gson fills most fields from card JSON, and the
 * CardDisplayInfo methods expose them. cardAcctNo serves as the card id, primary key and report
 * id, and getCardName(Context) builds a text label.
 */
package com.vivo.pay.bridge.bank.bean;

import app.card.bridge.BankResIds;
import app.card.bridge.data.dto.CardDisplayInfo;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NfcBankCardInfo implements CardDisplayInfo {
    /**
     * Public string constants. Status codes and flags are strings here, so callers compare text
     * such as "1" rather than numbers or booleans.
     */
    public static final String APPEND_CARD_ACCT_NO = "#(#)#";
    private static final String BANK_BANNER_CODE = "vivopay";
    public static final String CARD_STATUS_ACTIVE = "1";
    public static final String CARD_STATUS_DELETED = "2";
    public static final String CARD_STATUS_DELETING = "5";
    public static final String CARD_STATUS_EXCEPTION = "7";
    public static final String CARD_STATUS_LOSS = "3";
    public static final String CARD_STATUS_UNVERIFIED = "4";
    public static final int DATA_TYPE_CLOUD = 1;
    public static final String DYNAMICPERSOMODE = "1";
    public static final String FALSE = "0";
    public static final String TRUE = "1";

    @SerializedName("aid")
    public String aid;

    @SerializedName("bankConfiguration")
    public String bankConfiguration;

    @SerializedName("bankIssuerId")
    public String bankIssuerId;

    @SerializedName("bankName")
    public String bankName;

    @SerializedName("bannerVos")
    public List<BannerVos> bannerVos;

    @SerializedName("cardAcctNo")
    public String cardAcctNo;

    @SerializedName("cardArt")
    public String cardArt;

    @SerializedName("cardNo")
    public String cardNo;

    @SerializedName("cardPhoneNum")
    public String cardPhoneNum;

    @SerializedName("cardType")
    public String cardType;

    @SerializedName("changeType")
    public String changeType;
    /**
     * Unannotated, so Gson uses the key "dataType". NfcBankCardInfo(int) sets it directly, and the
     * no-arg constructor leaves it at 0.
     */
    public int dataType;

    @SerializedName("dayLimit")
    public String dayLimit;

    @SerializedName("deepLink")
    public String deepLink;

    @SerializedName("frontColor")
    public String frontColor;

    @SerializedName("isChangeCard")
    public String isChangeCard;
    public String isDynamicPersoMode;

    @SerializedName("logoURL")
    public String logoUrl;
    public String mPan;
    public String mSwipeQRCode;

    @SerializedName("onceLimit")
    public String onceLimit;
    public String orderType;

    @SerializedName("qrTokenId")
    public String qrTokenId;

    @SerializedName("serviceTelephone")
    public String serviceTelephone;

    /**
     * Bound to JSON key "appAid", not "techAid".
     */
    @SerializedName("appAid")
    public String techAid;

    @SerializedName("virtualCardNum")
    public String virtualCardNum;

    @SerializedName("virtualCardRefId")
    public String virtualCardRefId;

    @SerializedName("vivopayCardStatus")
    public String vivopayCardStatus;
    /**
     * Starts true under either constructor, and Gson leaves it true when the JSON has no showSwipe
     * key.
     */
    public boolean showSwipe = true;

    public String getAid() {
        return this.aid;
    }

    /**
     * Always returns 3, whatever cardType holds.
     */
    public int getCardType() {
        return 3;
    }

    public NfcBankCardInfo() {
    }

    public NfcBankCardInfo(int dataType) {
        this.dataType = dataType;
    }

    public String getBannerCode() {
        return BANK_BANNER_CODE;
    }

    /**
     * getCardKeyPrimary and getReportId return the same cardAcctNo, so changing this one key
     * changes all three.
     */
    public String getCardId() {
        return this.cardAcctNo;
    }

    public String getCardKeyPrimary() {
        return this.cardAcctNo;
    }

    /**
     * The no-argument form always returns an empty string; use getCardName(Context) for a label.
     */
    public String getCardName() {
        return "";
    }

    /**
     * Returns "" for a null context. Otherwise it joins bankName, a label and cardNo with no
     * separators. When cardType is "5" the label is the bannerLayoutRes string; any other value,
     * null included, picks bannerIconRes. A null bankName or cardNo appends the text "null".
     */
    public String getCardName(Context context) {
        if (context == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String cardTypeLabel = "5".equals(this.cardType)
                ? context.getString(BankResIds.bannerLayoutRes)
                : context.getString(BankResIds.bannerIconRes);
        builder.append(this.bankName);
        builder.append(cardTypeLabel);
        builder.append(this.cardNo);
        return builder.toString();
    }

    public String getCardPic() {
        return this.cardArt;
    }

    public String getReportId() {
        return this.cardAcctNo;
    }
}
