/*
 * Plain holder for two strings, hUrl and beltTitle, with no logic.
 */
package com.vivo.pay.bridge.eid.bean;

public class RespNoticeInfo {
    public String hUrl;
    public String beltTitle;
}
