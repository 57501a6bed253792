/*
 * Signed data, order expiry and snb order number, all kept as Strings under snake_case names.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class OrderNoInfo {

    public String signed_data;
    public String order_expire;
    public String snb_order_no;
}
