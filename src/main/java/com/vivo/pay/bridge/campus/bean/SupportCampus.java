/*
 * Describes one supported school: its ids, name, logo and card picture URLs, package name, app
 * download URL and official website, all as public strings.
 */
package com.vivo.pay.bridge.campus.bean;

public class SupportCampus {
    public String aid;
    public String spId;
    public String schoolId;
    public String schoolName;
    public String schoolLogoUrl;
    public String pkgName;
    public String appDownloadUrl;
    public String cardPicUrl;
    public String officialWebsite;

    /**
     * Lists all nine fields in single quotes; a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "SupportCampus{" +
                "aid='" + aid + '\'' +
                ", spId='" + spId + '\'' +
                ", schoolId='" + schoolId + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", schoolLogoUrl='" + schoolLogoUrl + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", appDownloadUrl='" + appDownloadUrl + '\'' +
                ", cardPicUrl='" + cardPicUrl + '\'' +
                ", officialWebsite='" + officialWebsite + '\'' +
                '}';
    }
}
