/*
 * Serializable holder for one card type's codes, balance bounds, flags, display URLs and text,
 * plus nested lists of promotion and display-config entries and a recommended-city CardType.
 * Serialization walks the whole object graph, so each type held here must be Serializable too;
 * both nested beans and CardType are.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import java.io.Serializable;
import java.util.List;

public class BusCardTypeList implements Serializable {

    public String cardName;
    public String cardCode;
    public String cardNo;
    public String appCode;
    public String cplc;
    public String aid;
    /**
     * balanceLimit and balanceMin are long and default to 0 when unset.
     */
    public long balanceLimit;
    public long balanceMin;
    public String cardStatus;
    public int isRecommend;
    public int isRecommendCity;
    /**
     * Boxed Integer, so it can be null, unlike the int flags around it.
     */
    public Integer cardType;
    public String cardTag;
    public String activityTag;
    public String openIsOnlyPartnerApp;
    public String openCardFeeName;
    public String cardPicUrl;
    public String cardServiceUrl;
    public String cardDetailUrl;
    public int stationShowSwitch;
    public String isAllowedShift;
    public int isAllowedDel;
    public String supRange;
    public String supCities;
    public String openNoticeName;
    public String openPartnerAppDplinkName;
    public String openPartnerAppDplink;
    public String openFeeTranslate;
    public int isNeedPhone;
    public CardType recommended_city;
    public List<OpenShowConfigListBean> openShowConfigList;
    public List<PromotionJsonBean> promotionJson;
    /**
     * cardInst is a single string here, while CardType keeps cardInst as a list of beans.
     */
    public String cardInst;
    public String cardDiscount;
    public String cardDiscountName;
    public String cardDiscountUrl;
    /**
     * These nested beans implement Serializable, as the outer class does.
     */
    public static class PromotionJsonBean implements Serializable {
        public String actTag;
        public String promotion;
        public String promotionUrl;
    }

    /**
     * n and v are public here, whereas CardType's bean of the same name keeps them private behind
     * getters.
     */
    public static class OpenShowConfigListBean implements Serializable {
        public String n;
        public String v;
    }
}
