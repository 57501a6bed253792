/*
 * Extends the bridge card detail bean with one integer check value, exposed through a getter and
 * setter.
 */
package com.vivo.pay.base.secard.bean;

import com.vivo.pay.bridge.buscard.bean.CardDetailBean;

public class CardDetailBJT extends CardDetailBean {

    private int mCheckValue;

    public int getCheckValue() {
        return this.mCheckValue;
    }

    public void setCheckValue(int mCheckValue) {
        this.mCheckValue = mCheckValue;
    }
}
