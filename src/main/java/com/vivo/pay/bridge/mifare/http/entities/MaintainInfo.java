/*
 * Holds a notice link, a title and a status as public strings. toString prints all three, with
 * null fields shown as null.
 */
package com.vivo.pay.bridge.mifare.http.entities;

public class MaintainInfo {

    //更多信息链接地址
    public String noticeUrl;

    //公告的标题
    public String title;

    //通告状态
    public String noticeStatus;

    @Override
    public String toString() {
        return "MaintainInfo{" +
                "noticeUrl='" + noticeUrl + '\'' +
                ", title='" + title + '\'' +
                ", noticeStatus='" + noticeStatus + '\'' +
                '}';
    }
}
