/*
 * Holds one task notification as plain fields: texts, a jump and a popup address, a delay, type
 * and receive codes, a points amount and a mute override. Each field is read and written through
 * simple accessors with no validation.
 */
package com.vivo.pointsdk.bean;

import java.io.Serializable;

public class SdkTaskNotify implements Serializable {
    private String actionId;
    private String buttonContent;
    /**
     * Plain int with no unit or range enforced here; reads 0 until set.
     */
    private int delay;
    private String jumpUrl;
    private String notifyContent;
    private int notifyType;
    private String popWinUrl;
    /**
     * Starts at -1 rather than 0, so a fresh instance whose points were never set can be told
     * apart from one set to 0.
     */
    private long points = -1;
    /**
     * Int code rather than a boolean; reads 0 until set.
     */
    private int syncReceive;
    /**
     * Starts false, matching the boolean default, and changes only through setIgnoreMute.
     */
    private boolean ignoreMute = false;

    public String getActionId() {
        return this.actionId;
    }

    public String getButtonContent() {
        return this.buttonContent;
    }

    public int getDelay() {
        return this.delay;
    }

    public boolean getIgnoreMute() {
        return this.ignoreMute;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public String getNotifyContent() {
        return this.notifyContent;
    }

    public int getNotifyType() {
        return this.notifyType;
    }

    public long getPoints() {
        return this.points;
    }

    public String getPopWinUrl() {
        return this.popWinUrl;
    }

    public int getSyncReceive() {
        return this.syncReceive;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setIgnoreMute(boolean ignoreMute) {
        this.ignoreMute = ignoreMute;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public void setPopWinUrl(String popWinUrl) {
        this.popWinUrl = popWinUrl;
    }

    public void setSyncReceive(int syncReceive) {
        this.syncReceive = syncReceive;
    }
}
