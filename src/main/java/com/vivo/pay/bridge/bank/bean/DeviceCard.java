/*
 * Holds one device card record as a mutable bean. Gson binds it to JSON, and Java serialization
 * can write it whole. Callers fill it through setters and read it back through getters;
 * setDownloadEvent is the only setter that sets two fields at once. Equality rests on five
 * identity and state fields, and hashCode mixes three of those five, so cards that compare equal
 * always hash alike.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceCard implements Serializable {
    /**
     * Card state tokens kept as plain strings; nothing in this class checks that mCardState holds
     * one of them.
     */
    public static final String STATE_ACTIVATED = "ACTIVATED";
    public static final String STATE_DELETING = "DELETING";
    public static final String STATE_DOWNLOADED = "DOWNLOADED";
    public static final String STATE_INITIALED = "INITIALED";
    public static final String STATE_LOCK_OUT = "LOCK_OUT";
    public static final String STATE_PENDING = "PENDING";

    private String mAid;
    @SerializedName("mCardProductId")
    private String mCardProductId;
    private String mCardReferenceId;
    /**
     * The JSON key here is "status", not the field name, so the state is read from and written to
     * that key.
     */
    @SerializedName("status")
    private String mCardState;
    private String mCardType;
    private String mIdvMethods;
    private String mIssuerId;
    @SerializedName("mLastDigits")
    private String mLastDigits;
    /**
     * Left at 0 when the JSON lacks this key and no setOrder call is made.
     */
    private int mOrder;
    private String mPhoneNumber;
    private String mSign;
    private String mSsid;
    private String mVirtualCardNum;
    @SerializedName("mVirtualCardRefId")
    private String mVirtualCardRefId;

    public String getAid() {
        return this.mAid;
    }

    public String getCardProductId() {
        return this.mCardProductId;
    }

    public String getCardReferenceId() {
        return this.mCardReferenceId;
    }

    public String getCardState() {
        return this.mCardState;
    }

    public String getCardType() {
        return this.mCardType;
    }

    public String getDownloadSign() {
        return this.mSign;
    }

    public String getDownloadSsid() {
        return this.mSsid;
    }

    public String getIdvMethods() {
        return this.mIdvMethods;
    }

    public String getIssuerId() {
        return this.mIssuerId;
    }

    public String getLastDigits() {
        return this.mLastDigits;
    }

    public int getOrder() {
        return this.mOrder;
    }

    public String getPhoneNumber() {
        return this.mPhoneNumber;
    }

    public String getVirtualCardNum() {
        return this.mVirtualCardNum;
    }

    public String getVirtualCardRefId() {
        return this.mVirtualCardRefId;
    }

    public void setAid(String aid) {
        this.mAid = aid;
    }

    public void setCardProductId(String cardProductId) {
        this.mCardProductId = cardProductId;
    }

    public void setCardReferenceId(String cardReferenceId) {
        this.mCardReferenceId = cardReferenceId;
    }

    public void setCardState(String cardState) {
        this.mCardState = cardState;
    }

    public void setCardType(String cardType) {
        this.mCardType = cardType;
    }

    /**
     * Sets the pair that getDownloadSsid and getDownloadSign read back; passing null for either
     * clears that value.
     */
    public void setDownloadEvent(String ssid, String sign) {
        this.mSsid = ssid;
        this.mSign = sign;
    }

    public void setIdvMethods(String idvMethods) {
        this.mIdvMethods = idvMethods;
    }

    public void setIssuerId(String issuerId) {
        this.mIssuerId = issuerId;
    }

    public void setLastDigits(String lastDigits) {
        this.mLastDigits = lastDigits;
    }

    public void setOrder(int order) {
        this.mOrder = order;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public void setVirtualCardNum(String virtualCardNum) {
        this.mVirtualCardNum = virtualCardNum;
    }

    public void setVirtualCardRefId(String virtualCardRefId) {
        this.mVirtualCardRefId = virtualCardRefId;
    }

    /**
     * Two cards count as equal when the virtual card reference id, last digits, state, product id
     * and reference id all match, each compared with String.equals on this card's fields.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DeviceCard deviceCard = (DeviceCard) obj;
        if (!this.mVirtualCardRefId.equals(deviceCard.mVirtualCardRefId) || !this.mLastDigits.equals(deviceCard.mLastDigits) || !this.mCardState.equals(deviceCard.mCardState) || !this.mCardProductId.equals(deviceCard.mCardProductId) || !this.mCardReferenceId.equals(deviceCard.mCardReferenceId)) {
            return false;
        }
        return true;
    }

    /**
     * Computes (h(lastDigits)*31 + h(productId))*31 + h(referenceId), where a null field counts as
     * 0. With all three null the result is 0; with only the reference id set it is that string's
     * hash.
     */
    public int hashCode() {
        String lastDigits = this.mLastDigits;
        int referenceHash = 0;
        int lastDigitsHash = (lastDigits != null ? lastDigits.hashCode() : 0) * 31;
        String cardProductId = this.mCardProductId;
        int productHash = (lastDigitsHash + (cardProductId != null ? cardProductId.hashCode() : 0)) * 31;
        String cardReferenceId = this.mCardReferenceId;
        if (cardReferenceId != null) {
            referenceHash = cardReferenceId.hashCode();
        }
        return productHash + referenceHash;
    }
}
