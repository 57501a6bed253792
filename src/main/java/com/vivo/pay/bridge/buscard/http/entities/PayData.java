/*
 * Groups a PayTypes choice with the PaymentInfo amounts.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class PayData {

    public PayTypes payTypes;
    public PaymentInfo paymentInfo;
}
