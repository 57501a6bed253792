/*
 * Extends the bridge card detail bean with one integer check value.
 */
package com.vivo.pay.base.secard.bean;

import com.vivo.pay.bridge.buscard.bean.CardDetailBean;

public class CardDetailXMT extends CardDetailBean {

    private int mCheckValue;

    public int getCheckValue() {
        return this.mCheckValue;
    }

    public void setCheckValue(int mCheckValue) {
        this.mCheckValue = mCheckValue;
    }

    @Override
    public String toString() {
        // Prints only the check value; fields inherited from the parent bean are left out.
        return "CardDetailXMT{" +
                "mCheckValue=" + mCheckValue +
                "}";
    }
}
