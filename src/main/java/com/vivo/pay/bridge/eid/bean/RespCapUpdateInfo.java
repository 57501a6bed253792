/*
 * Plain holder for an update title, its content text and the latest cap version.
 */
package com.vivo.pay.bridge.eid.bean;

public class RespCapUpdateInfo {
    public String eidUpdateTitle;
    public String eidUpdateContent;
    public String latestCapVersion;
}
