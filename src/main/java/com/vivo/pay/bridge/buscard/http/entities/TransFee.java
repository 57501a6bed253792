/*
 * Fee configuration for a card: opening and recharge fees, card type, management fee, promotion
 * JSON, recharge mode and maintenance state.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class TransFee {
    /**
     * Constants 1 and 2 mark whether a custom top-up fee is supported.
     */
    public static final int SUPORT_TOPUP_FEE_CUSTOM = 1;
    public static final int NOT_SUPORT_TOPUP_FEE_CUSTOM = 2;

    public String hasPromotion; //0 未开卡，1 开卡
    public OpenCardInfo openCardInfo;
    public Promotion rechargeInfo;
    public CardType cardInfo;
    public ManageInfo manageInfo;

    public String promotionJson;
    public int isRechargeCustom; //0 随机充值金额 ； 1 自定义充值金额

    public boolean isMaintenance;
    public String maintenanceDesc;  // 维护文案

}
