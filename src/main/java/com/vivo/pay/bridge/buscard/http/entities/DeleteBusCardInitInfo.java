/*
 * Holds account and phone fields, maintenance state, refund and bank-card options, a long card fee
 * and several notice and partner-app strings.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class DeleteBusCardInitInfo {
    /**
     * These are the same string codes, "1" and "0", as the constants in AlipayParameter.
     */
    public static final String NEED_ALIPAY_AUTH = "1";
    public static final String NO_NEED_ALIPAY_AUTH = "0";

    public String account;
    public String isNeedPhone;
    /**
     * 是否强制维护
     */
    public boolean isMaintenance;
    /**
     * 维护描述，若有
     */
    public String maintenanceDesc;
    public String delIsOnlyPartnerApp;
    /**
     * spt退款是否需要spt授权
     */
    public String isSptRefundAuth;
    /**
     * 是否需要银行卡
     */
    public int isNeedBankCard;
    /**
     * 是否全额退卡押金
     */
    public int isRefundCardOpenFee;
    /**
     * 退卡押金金额
     */
    public long cardFee;
    public String delNoticeName;
    public String delNoticeUrl;
    public String delNotice;
    public String delPartnerAppDplink;
    public String delPartnerAppDplinkName;
    public String openPartnerAppDplinkName;

    public String hasPhone;
}
