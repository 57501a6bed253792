/*
 * Holds an applet's AID, app code and install state, where the state is meant to be one of the
 * three STAT_ constants.
 */
package com.vivo.pay.base.secard.bean;

public class CardStatus {
    /**
     * 安装
     */
    public final static int STAT_INSTALLED = 0;

    /**
     * 安装且被激活
     */
    public final static int STAT_ACTIVED = 1;

    /**
     * 未安装
     */
    public final static int STAT_UNINSTALLED = -1;

    private String mAppcode;
    private String mAid;
    /**
     * Starts as STAT_UNINSTALLED (-1), so a new object reads as not installed until setStatus is
     * called.
     */
    private int mStatus = STAT_UNINSTALLED;

    public CardStatus() {
    }

    /**
     * The parameter order is aid then appcode, and the status stays at STAT_UNINSTALLED.
     */
    public CardStatus(String aid, String appcode) {
        this.mAid = aid;
        this.mAppcode = appcode;
    }

    public String getAid() {
        return this.mAid;
    }

    public String getAppcode() {
        return this.mAppcode;
    }

    public int getStatus() {
        return this.mStatus;
    }

    public void setAid(String aid) {
        this.mAid = aid;
    }

    public void setAppcode(String appcode) {
        this.mAppcode = appcode;
    }

    /**
     * Stores any int without checking; nothing limits it to the three constants.
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    @Override
    public String toString() {
        return "CardStatus{" +
                "mAppcode='" + mAppcode + '\'' +
                ", mAid='" + mAid + '\'' +
                ", mStatus=" + mStatus +
                '}';
    }
}
