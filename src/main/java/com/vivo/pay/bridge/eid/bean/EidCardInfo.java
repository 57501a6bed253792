/*
 * Holds one eID card's data in public fields and serves it through the CardDisplayInfo getters, so
 * shared card code can show it like any other card. Name, banner code and type are constants
 * ("eID", "eid" and 4). The picture comes from cardBg, aid answers both the AID and primary-key
 * getters, and eidCode answers both the card-id and report-id getters.
 */
package com.vivo.pay.bridge.eid.bean;

import app.card.bridge.data.dto.CardDisplayInfo;

import android.content.Context;

public class EidCardInfo implements CardDisplayInfo {
    public String aid ;
    public String cardBg ;
    public String cardStatus ;
    public String name ;
    public String enCodeName ;
    public String eidCode ;
    public String cplc ;
    //自定义状态，是否是过期卡
    public int expiredStatus;
    public static final int ACTIVE_TYPE_EID = 4;

    @Override
    public String getCardName(Context context) {
        return "eID";
    }

    public String getCardName() {
        return "eID";
    }

    private static final String EID_BANNER_CODE = "eid";

    @Override
    public String getBannerCode() {
        return EID_BANNER_CODE;
    }

    @Override
    public int getCardType() {
        return ACTIVE_TYPE_EID;
    }

    @Override
    public String getCardPic() {
        return cardBg;
    }

    @Override
    public String getAid() {
        return aid;
    }

    @Override
    public String getCardKeyPrimary() {
        return aid;
    }

    @Override
    public String getCardId() {
        return eidCode;
    }

    @Override
    public String getReportId() {
        return eidCode;
    }

    /**
     * expiredStatus is also a public field, so these accessors and direct field writes read and
     * change the same value.
     */
    public int getExpiredStatus() {
        return expiredStatus;
    }

    public void setExpiredStatus(int expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    /**
     * Leaves out name, enCodeName and expiredStatus, so those values never appear in this string.
     */
    @Override
    public String toString() {
        return "EidCardInfo{" +
                "aid='" + aid + '\'' +
                ", cardBg='" + cardBg + '\'' +
                ", cardStatus='" + cardStatus + '\'' +
                ", eidCode='" + eidCode + '\'' +
                ", cplc='" + cplc + '\'' +
                '}';
    }
}
