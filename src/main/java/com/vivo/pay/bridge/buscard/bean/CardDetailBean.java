/*
 * Plain mutable holder for one transit card's details: eight string fields, each read and written
 * through its own getter and setter, with no validation or conversion. Fields stay null until set,
 * and toString gives a one-line dump for inspection.
 */
package com.vivo.pay.bridge.buscard.bean;

public class CardDetailBean {
    private String mAid;// 卡AID
    /**
     * The balance is kept as text; nothing here parses it or checks that it is numeric.
     */
    private String mAmount;// 余额
    private String mCardFaceNo;// 卡面号
    private String mCardNum;// 交通号码
    private String mEndDate;// 结束时间
    private String mLogicCardNo;// 逻辑卡号
    private String mStartDate;// 开始时间
    private String mStationStatus;//公交站点显示

    public String getAid() {
        return mAid;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getCardFaceNo() {
        return mCardFaceNo;
    }

    public String getCardNum() {
        return mCardNum;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public String getLogicCardNo() {
        return mLogicCardNo;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getStationStatus() {
        return mStationStatus;
    }

    public void setAid(String aid) {
        mAid = aid;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public void setCardFaceNo(String cardFaceNo) {
        mCardFaceNo = cardFaceNo;
    }

    public void setCardNum(String cardNum) {
        mCardNum = cardNum;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public void setLogicCardNo(String logicCardNo) {
        mLogicCardNo = logicCardNo;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public void setStationStatus(String stationStatus) {
        mStationStatus = stationStatus;
    }

    @Override
    public String toString() {
        // Prints six of the eight fields: mCardFaceNo and mLogicCardNo are not included, and
        // mStationStatus appears under the label mStation. Null fields print as the word null
        // inside the quotes.
        return "CardDetailBean{" +
                "mAmount='" + mAmount + '\'' +
                ", mCardNum='" + mCardNum + '\'' +
                ", mStartDate='" + mStartDate + '\'' +
                ", mEndDate='" + mEndDate + '\'' +
                ", mAid='" + mAid + '\'' +
                ", mStation='" + mStationStatus + '\'' +
                '}';
    }
}
