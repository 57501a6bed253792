/*
 * App code, snb order number, extra info and action type, all as Strings.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class RequestInit {

    public String app_code;
    public String snb_order_no;
    public String extra_info;
    public String action_type;
}
