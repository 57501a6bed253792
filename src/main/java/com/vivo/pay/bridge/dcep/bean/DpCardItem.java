/*
 * Describes one digital currency wallet card and exposes it through CardDisplayInfo for display
 * and reporting. Gson's SerializedName maps the JSON keys instName, instPic, posPic and walletPic
 * onto fields whose Java names differ. The instance number serves as both card id and report id,
 * and the instance AID as both AID and primary key.
 */
package com.vivo.pay.bridge.dcep.bean;

import app.card.bridge.data.dto.CardDisplayInfo;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DpCardItem implements CardDisplayInfo, Serializable  {
    /**
     * Wallet kind codes "1" and "2"; nothing in this class compares any field with them.
     */
    public static final String HARD_WALLET = "1"; // 硬钱包
    public static final String ACCOUNT_WALLET = "2"; // 账户钱包

    public String instAid;
    public String walletInstNo;
    public String org;
    @SerializedName("instName")
    public String cardname;
    @SerializedName("instPic")
    public String cardPicUrl;
    @SerializedName("posPic")
    public String posPic;
    @SerializedName("walletPic")
    public String melmeRaPic;
    public String fontColor;
    public String contextId;
    public String walletId;//钱包id，与walletInstNo区分开--（钱包实例编号）
    public String cardType;//卡种
    public String activeType;//卡种激活类型
    public String walletStatus;//钱包状态
    public String remainTimes;//快捷登录失败次数
    /**
     * A long, unlike the string balance in DcepSeInfo, and 0 when no value is set.
     */
    public long cardbalance;//钱包余额
    public String openid;
    public String openIdWithSha256;



    @Override
    public String getCardId() {
        return walletInstNo;
    }

    @Override
    public String getCardName(Context context) {
        return cardname;
    }

    @Override
    public String getCardPic() {
        return posPic;
    }

    @Override
    public String getAid() {
        return instAid;
    }

    @Override
    public String getBannerCode() {
        return "";
    }

    @Override
    public String getReportId() {
        return walletInstNo;
    }

    @Override
    public int getCardType() {
        // A fixed type code for these wallet cards; CarKeyInstallCardItem answers 5.
        return 6;
    }

    public String getCardName(){
        return cardname;
    }

    @Override
    public String getCardKeyPrimary() {
        return instAid;
    }

    @Override
    public String toString() {
        // Lists only the identity, organization, name and font color fields.
        return "DpCardItem{" +
                "instAid='" + instAid + '\'' +
                ", walletInstNo='" + walletInstNo + '\'' +
                ", org='" + org + '\'' +
                ", cardname='" + cardname + '\'' +
                ", fontColor='" + fontColor + '\'' +
                '}';
    }
}
