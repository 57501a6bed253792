/*
 * Gson model of basic configuration: version thresholds, bank area title and link, dialog text and
 * vivoPay settings.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class BasicConfig {
    @SerializedName("supportPayCreditBillVersion")
    public String supportPayCreditBillVersion;
    @SerializedName("unionApkVersionName")
    public String unionApkVersionName;
    /**
     * Only the version code is an int; the other version value, supportPayCreditBillVersion, stays
     * a string.
     */
    @SerializedName("unionApkVersionCode")
    public int unionApkVersionCode;
    @SerializedName("nfcBankSpecialAreaTitle")
    public String nfcBankSpecialAreaTitle;
    @SerializedName("nfcBankSpecialAreaLink")
    public String nfcBankSpecialAreaLink;
    @SerializedName("bindCardRetainDialogContent")
    public String bindCardRetainDialogContent;
    @SerializedName("vivoPayCardNum")
    public String vivoPayCardNum;
    //云闪付运营信息,0表示关闭，1表示打开
    @SerializedName("vivoPayIncentiveSwitch")
    public String vivoPayIncentiveSwitch;
    @SerializedName("vivoPayQRPayDesc")
    public String vivoPayQRPayDesc;

    /**
     * String values for vivoPayIncentiveSwitch: "1" means on and "0" means off.
     */
    public static final String OPEN = "1";
    public static final String CLOSE = "0";

    /**
     * A fixed int constant, separate from the string field vivoPayCardNum.
     */
    public static final int CARD_NUM = 10;


}
