/*
 * Groups card entries into five separate lists of ResultsBean, one per category field, each with a
 * getter and a setter. ResultsBean holds one entry's picture URL, source code, title, sort number
 * and hUrl. Nothing here sorts, filters or merges the lists. sortNo is only stored and returned.
 */
package com.vivo.pay.bridge.mifare.http.entities;

import java.util.List;

/**
 * 即碰卡列表数据
 */
public class MifareCardBanner {

  //空白卡
    public List<ResultsBean> blankCard;

    //在线发卡
    public List<ResultsBean> cloudCard;

    //街道卡
    public List<ResultsBean> neighborhoodCard;

    //勤勤卡
    public List<ResultsBean> qinlinCard;

    //模拟卡
    public List<ResultsBean> simulateCard;

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this object.
     * The result is null if the list was never set.
     */
    public List<ResultsBean> getBlankCard() {
        return blankCard;
    }

    public List<ResultsBean> getCloudCard() {
        return cloudCard;
    }

    public List<ResultsBean> getNeighborhoodCard() {
        return neighborhoodCard;
    }

    public List<ResultsBean> getQinlinCard() {
        return qinlinCard;
    }

    public List<ResultsBean> getSimulateCard() {
        return simulateCard;
    }

    /**
     * Replaces the stored list reference. Passing null clears the category.
     */
    public void setBlankCard(List<ResultsBean> blankCard) {
        this.blankCard = blankCard;
    }

    public void setCloudCard(List<ResultsBean> cloudCard) {
        this.cloudCard = cloudCard;
    }

    public void setNeighborhoodCard(List<ResultsBean> neighborhoodCard) {
        this.neighborhoodCard = neighborhoodCard;
    }

    public void setQinlinCard(List<ResultsBean> qinlinCard) {
        this.qinlinCard = qinlinCard;
    }

    public void setSimulateCard(List<ResultsBean> simulateCard) {
        this.simulateCard = simulateCard;
    }

    /**
     * Static nested class, so entries can be created without an enclosing MifareCardBanner.
     */
    public static class ResultsBean {
        public String cardPicUrl;

        //卡片来源
        public int cardSource;

        public String doorSkillTitle;

        /**
         * An int, so it reads 0 when never set. Nothing in this class orders entries by it.
         */
        public int sortNo;

        //挂载地址
        public String hUrl;

        public String getCardPicUrl() {
            return cardPicUrl;
        }

        public int getCardSource() {
            return cardSource;
        }

        public String getDoorSkillTitle() {
            return doorSkillTitle;
        }

        public int getSortNo() {
            return sortNo;
        }

        /**
         * The getter and the setter keep the lowercase h after get and set, matching the field
         * name hUrl.
         */
        public String gethUrl() {
            return hUrl;
        }

        public void setCardPicUrl(String cardPicUrl) {
            this.cardPicUrl = cardPicUrl;
        }

        public void setCardSource(int cardSource) {
            this.cardSource = cardSource;
        }

        public void setDoorSkillTitle(String doorSkillTitle) {
            this.doorSkillTitle = doorSkillTitle;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }

        public void sethUrl(String hUrl) {
            this.hUrl = hUrl;
        }
    }


}
