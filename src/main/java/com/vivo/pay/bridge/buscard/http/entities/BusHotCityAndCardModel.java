/*
 * Serializable holder for two lists, hot cities and hot cards, each made of a small nested bean
 * that carries names or codes. The getters return the stored lists and the setters store the given
 * references, with no copying in either direction.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import java.io.Serializable;
import java.util.List;

public class BusHotCityAndCardModel implements Serializable {
    /**
     * Declared as List, so serialization succeeds only if the runtime list class is itself
     * Serializable.
     */
    public List<HotCityListBean> hotCityList;
    public List<HotCardListBean> hotCardList;

    public List<HotCardListBean> getHotCardList() {
        return hotCardList;
    }

    public List<HotCityListBean> getHotCityList() {
        return hotCityList;
    }

    public void setHotCardList(List<HotCardListBean> hotCardList) {
        this.hotCardList = hotCardList;
    }

    public void setHotCityList(List<HotCityListBean> hotCityList) {
        this.hotCityList = hotCityList;
    }

    /**
     * These nested beans are Serializable, so a filled list can be serialized.
     */
    public static class HotCityListBean implements Serializable {
        public String cityName;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }

    /**
     * Carries a card code and card name pair, both public and also reachable through accessors.
     */
    public static class HotCardListBean implements Serializable {
        public String cardCode;
        public String cardName;

        public String getCardCode() {
            return cardCode;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardCode(String cardCode) {
            this.cardCode = cardCode;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }
    }
}
