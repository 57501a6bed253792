/*
 * Card number and name with order, payable and reduction amounts as ints.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class PaymentInfo {
    public String cardNo;
    public int orderFee;
    public String cardName;
    public int payFee;
    public int reduceFee;
}
