package com.vivo.pay.bridge.secard.bean;

/**
 * One transaction record read from a card's record file: amount, time, type, terminal and the raw
 * record. {@link CardTransactionProBean} is the extended (process) record some cards keep.
 */
public class CardTransactionBean {

    private String transactionAmount;

    private String transactionTime;

    private String transactionType;

    private String mTerminalNum;

    private String mTransactionNum;

    private String mTransactionOrigin;

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getmTerminalNum() {
        return mTerminalNum;
    }

    public void setmTerminalNum(String mTerminalNum) {
        this.mTerminalNum = mTerminalNum;
    }

    public String getmTransactionNum() {
        return mTransactionNum;
    }

    public void setmTransactionNum(String mTransactionNum) {
        this.mTransactionNum = mTransactionNum;
    }

    public String getmTransactionOrigin() {
        return mTransactionOrigin;
    }

    public void setmTransactionOrigin(String mTransactionOrigin) {
        this.mTransactionOrigin = mTransactionOrigin;
    }

    @Override
    public String toString() {
        return "CardTransactionBean{amount=" + transactionAmount + ", time=" + transactionTime + ", type="
                + transactionType + ", terminal=" + mTerminalNum + "}";
    }

    /** The extended (process) record: type, terminal, time, amount, balance, city and trade codes. */
    public static class CardTransactionProBean {

        public String mTransactionProType;

        public String mTransactionProTerminalNum;

        public String mTransactionProTtime;

        public String mTransactionProAmount;

        public String mTransactionProBanlace;

        public String mTransactionProCityCode;

        public String mTransactionProProfessionCode;
    }
}
