/*
 * Mutable record for one promotion, with its issuer, link, description, date range, card type and
 * display label; it has no logic.
 */
package com.vivo.pay.bridge.bank.bean;

public class SwingPromotions {
    public int id;
    /**
     * Starts as an empty string, not null, so string calls on an unset issuerId do not throw.
     */
    public String issuerId = "";
    public String activityUrl;
    public String activityDesc;
    public String startDt;
    public String endDt;
    /**
     * Defaults to 3 when no value is assigned.
     */
    public int cardType = 3;
    public String spm;
    /**
     * 促销标签
     */
    public String cornerText;
    /**
     * 网银时间
     */
    public String networkDate;
    /**
     * 链接类型
     */
    public String linkType;

}
