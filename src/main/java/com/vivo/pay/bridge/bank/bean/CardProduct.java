/*
 * Serializable description of a card product: issuer, product ID, type, version, display name,
 * color and card art.
 */
package com.vivo.pay.bridge.bank.bean;

import java.io.Serializable;

public class CardProduct implements Serializable {
    private static final String TAG = "CardProduct";
    /**
     * Expected values for mType; a type read from elsewhere may hold other strings.
     */
    public static final String TYPE_CREDIT = "CREDIT";
    public static final String TYPE_DEBIT = "DEBIT";

    public String mIssuerId;

    public String mCardProductId;

    public String mType;

    public String mVersion;

    public String mDisplayName;
    public String mFrontColor;
    public String mCardArt;
}
