/*
 * Holds schoolId, sno, nonceStr and timestamp as strings, with no behaviour.
 */
package com.vivo.pay.bridge.campus.bean;

public class H5Request {
    public String schoolId;
    public String sno;
    public String nonceStr;
    public String timestamp;
}
