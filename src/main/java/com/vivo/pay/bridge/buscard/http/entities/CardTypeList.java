/*
 * Holds one card type's codes, text, balance bounds and promotion list, and orders instances by
 * their boxed cardType. compareTo places a non-null cardType before a null one and compares two
 * non-null values numerically. As a result, sorting a list of these puts the entries with a null
 * cardType at the end.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import java.util.List;

public class CardTypeList implements Comparable<CardTypeList> {

    /**
     * Prints nineteen fields; the discount, open-card, notice, partner-app and promotion fields
     * are left out.
     */
    @Override
    public String toString() {
        return "CardTypeList{" +
                ", cardName='" + cardName + '\'' +
                ", cardCode='" + cardCode + '\'' +
                ", cardPicUrl='" + cardPicUrl + '\'' +
                ", isRecommend='" + isRecommend + '\'' +
                ", supRange='" + supRange + '\'' +
                ", supCities='" + supCities + '\'' +
                ", activityTag='" + activityTag + '\'' +
                ", cardInst='" + cardInst + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", appCode='" + appCode + '\'' +
                ", cplc='" + cplc + '\'' +
                ", cardStatus='" + cardStatus + '\'' +
                ", aid='" + aid + '\'' +
                ", balanceLimit=" + balanceLimit +
                ", balanceMin=" + balanceMin +
                ", isAllowedShift='" + isAllowedShift + '\'' +
                ", isNeedPhone=" + isNeedPhone +
                ", cardServiceUrl='" + cardServiceUrl + '\'' +
                ", cardType=" + cardType +
                '}';
    }

    public String cardName;
    public String cardCode;
    public String cardPicUrl;
    /**
     * isRecommend is a string here, while BusCardTypeList holds it as an int.
     */
    public String isRecommend;
    public String supRange;
    public String supCities;
    public String activityTag;
    public String cardInst;
    public String cardNo;
    public String appCode;
    public String cplc;
    public String cardStatus;
    public String aid;
    public long balanceLimit;
    public long balanceMin;
    public String isAllowedShift;
    public int isNeedPhone;
    public String cardServiceUrl;
    /**
     * Boxed so that null is possible; compareTo orders null values last.
     */
    public Integer cardType;
    public String cardDiscount;
    public String cardDiscountName;
    public String openCardFeeName;
    public String openNoticeName;
    public String openIsOnlyPartnerApp;
    public String openPartnerAppDplinkName;
    public String openPartnerAppDplink;
    public List<PromotionJsonBean> promotionJson;
    /**
     * Unlike the bean of the same name in BusCardTypeList, this one does not implement
     * Serializable.
     */
    public static class PromotionJsonBean {
        public String actTag;
        public String promotion;
        public String promotionUrl;
    }

    /**
     * 按cardType排序
     */
    @Override
    public int compareTo(CardTypeList cardTypeList) {
        // A null other or other.cardType sorts after a non-null cardType, and two null cardType
        // values compare as equal, so null cardType values sort last.
        if (cardTypeList == null || cardTypeList.cardType == null) {
            // For example, this.cardType 3 against another entry with a null cardType returns -1,
            // so 3 comes first; if both are null the result is 0.
            return this.cardType == null ? 0 : -1;
        }
        // Reached only when the other cardType is non-null, so a null here sorts after it; for
        // example, null against 4 returns 1.
        if (this.cardType == null) {
            return 1;
        }
        // When both values are non-null, Integer.compareTo gives numeric order, so 2 against 5 is
        // negative and 2 sorts first. Two entries with the same cardType compare as 0 although
        // equals is not overridden, so a sorted set would keep only one of them.
        return this.cardType.compareTo(cardTypeList.cardType);
    }
}
