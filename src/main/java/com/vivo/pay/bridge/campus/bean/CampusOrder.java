/*
 * Plain data holder for a campus order with card, school and student fields in plain form only and
 * an int surplusTimes; it has no behaviour.
 */
package com.vivo.pay.bridge.campus.bean;

public class CampusOrder {
    public String aid;
    public String bizType;
    public String cardId;
    public String cardPicUrl;
    public String deptName;
    public String officialWebsite;
    public String orderNo;
    public String schoolId;
    public String schoolName;
    public String sno;
    public String spId;
    public String studentName;
    public int surplusTimes;
    public String useUrl;
}
