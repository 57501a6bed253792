/*
 * Plain holder for a total amount, a total discount amount and a date, all kept as strings and set
 * through setters.
 */
package com.vivo.pay.bridge.bank.bean;

public class SumAmountToDate {

    private String mTotalAmount;

    private String mTotalDiscountAmt;

    private String mDate;

    public String getDate() {
        return mDate;
    }

    public String getTotalAmount() {
        return mTotalAmount;
    }

    /**
     * Returns the value stored by setTotalDiscountAmt; the getter's name differs from the
     * setter's.
     */
    public String getTotalCDiscountAmt() {
        return mTotalDiscountAmt;
    }

    public void setDate(String date) {
        mDate = date;
    }
    public void setTotalAmount(String totalAmount) {
        mTotalAmount =  totalAmount;
    }

    public void setTotalDiscountAmt(String totalDiscountAmt) {
        mTotalDiscountAmt = totalDiscountAmt;
    }
}
