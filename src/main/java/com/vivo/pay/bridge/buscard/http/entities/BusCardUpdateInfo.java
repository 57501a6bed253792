/*
 * Holds an order number, an account and a card code, with a toString that quotes all three.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class BusCardUpdateInfo {
    public String orderNo;
    public String account;
    public String cardCode;

    @Override
    public String toString() {
        return "BusCardUpdateInfo{" +
                "orderNo='" + orderNo + '\'' +
                ", account='" + account + '\'' +
                ", cardCode='" + cardCode + '\'' +
                '}';
    }
}
