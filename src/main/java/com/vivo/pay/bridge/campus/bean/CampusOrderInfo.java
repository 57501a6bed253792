/*
 * Serializable record of one campus order: card and school ids, order number, bizType, removeType,
 * links, and the four personal fields with their encrypted twins. Unlike CampusCardInfo, its
 * getters return the plain fields as stored and never decrypt, so the plain values must be set,
 * for example through the setters, before they can be read.
 */
package com.vivo.pay.bridge.campus.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class CampusOrderInfo implements Serializable {
    public String aid;
    public String orderNo;
    public String bizType;
    public String schoolId;
    public String spId;
    public String cardId;
    public String deptName;
    public String deptNameEncrypted;
    public String schoolName;
    public String schoolNameEncrypted;
    public String sno;
    public String snoEncrypted;
    public String cardPicUrl;
    public String studentName;
    public String studentNameEncrypted;
    public String officialWebsite;
    public String useUrl;
    public String removeType;

    /**
     * Returns the stored value only; studentNameEncrypted is never consulted, so this stays null
     * until setStudentName runs or the field is assigned.
     */
    public String getStudentName() {
        return studentName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSno() {
        return sno;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setSchoolName(String schoolName) { this.schoolName = schoolName; }

    /**
     * The school name is the only encrypted twin with a setter; the other encrypted fields are
     * assigned directly.
     */
    public void setSchoolNameEncrypted(String schoolNameEncrypted) {
        this.schoolNameEncrypted = schoolNameEncrypted;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    /**
     * True while any of the four plain fields is null; sno set but deptName missing gives true.
     * The encrypted fields are not examined.
     */
    public boolean hasEncryptedInfo() {
        if (studentName == null || schoolName == null || deptName == null || sno == null) {
            return true;
        }
        return false;
    }

    /**
     * aid, orderNo, bizType, schoolId and cardId always print, a null as "null"; other listed
     * fields print only when non-empty, and school name, dept name and encrypted fields never
     * print.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        builder.append("aid=").append(aid);
        builder.append(", orderNo=").append(orderNo);
        builder.append(", bizType=").append(bizType);
        builder.append(", schoolId=").append(schoolId);
        builder.append(", cardId=").append(cardId);
        if (!TextUtils.isEmpty(removeType)) {
            builder.append(", removeType=").append(removeType);
        }
        if (!TextUtils.isEmpty(cardPicUrl)) {
            builder.append(", cardPicUrl=").append(cardPicUrl);
        }
        if (!TextUtils.isEmpty(spId)) {
            builder.append(", spId=").append(spId);
        }
        if (!TextUtils.isEmpty(officialWebsite)) {
            builder.append(", officialWebsite=").append(officialWebsite);
        }
        if (!TextUtils.isEmpty(useUrl)) {
            builder.append(", useUrl=").append(useUrl);
        }
        if (!TextUtils.isEmpty(sno)) {
            builder.append(", sno=").append(sno);
        }
        if (!TextUtils.isEmpty(studentName)) {
            builder.append(", studentName=").append(studentName);
        }
        builder.append('}');
        return builder.toString();
    }
}
