/*
 * Extends RequestScript with one more String field, biz_serial_no; every other field comes from
 * the parent.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import com.vivo.pay.bridge.http.entities.RequestScript;

public class MifareRequestScript extends RequestScript {
    public String biz_serial_no;
}
