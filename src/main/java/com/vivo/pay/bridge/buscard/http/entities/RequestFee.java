/*
 * An app code and an int type value, held under snake_case names.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class RequestFee {

    public String app_code;
    public int type;
}
