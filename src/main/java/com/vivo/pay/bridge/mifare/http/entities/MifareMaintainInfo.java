/*
 * Carries four strings for a notice: a status written as 1 or 0, a link, a title and a card type.
 */
package com.vivo.pay.bridge.mifare.http.entities;

import java.util.Objects;

public class MifareMaintainInfo {
    /**
     * 是否打开
     * 1/0
     */
    public String noticeStatus;
    /**
     * 跳转地址
     */
    public String noticeHurl;
    /**
     * 标题
     */
    public String beltTitle;
    /**
     * 卡类型
     */
    public String cardType;



    /**
     * Compares all four fields with null-safe Objects.equals, so two instances whose fields are
     * all null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MifareMaintainInfo that = (MifareMaintainInfo) o;
        return Objects.equals(noticeStatus, that.noticeStatus) &&
                Objects.equals(noticeHurl, that.noticeHurl) &&
                Objects.equals(beltTitle, that.beltTitle) &&
                Objects.equals(cardType, that.cardType) ;
    }

    /**
     * A null field prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "MifareMaintainInfo{" +
                "noticeStatus='" + noticeStatus + '\'' +
                ", noticeHurl='" + noticeHurl + '\'' +
                ", beltTitle='" + beltTitle + '\'' +
                ", cardType='" + cardType + '\'' +
                '}';
    }
}
