/*
 * Carries one campus card's ids, school and student details, links and two int flags, and exposes
 * them through CardDisplayInfo: aid is the primary key, cardId serves as both report id and card
 * id, and the school name is the card name. Each of the four personal fields has a plain and an
 * encrypted form, and the getters fill the plain field from the encrypted one on first read and
 * keep it. As a Parcelable it writes and reads every field in one fixed order, and it is also
 * Serializable.
 */
package com.vivo.pay.bridge.campus.bean;

import app.card.bridge.data.dto.CardDisplayInfo;
import campus.fetch.CampusInfoManager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class CampusCardInfo implements Parcelable, CardDisplayInfo, Serializable {
    public static final String TAG = "CampusCardInfo";
    private static final String CAMPUS_BANNER_CODE = "campus";

    /**
     * Public so callers can fill them directly; toString always prints aid, schoolId and cardId,
     * even when they are null.
     */
    public String aid;
    public String spId;
    public String schoolId;
    public String schoolName;
    /**
     * Each personal field has an encrypted twin; the getters return the plain side and decrypt the
     * twin only while the plain side is still null.
     */
    public String schoolNameEncrypted;
    public String sno;
    public String snoEncrypted;
    public String studentName;
    public String studentNameEncrypted;
    public String deptName;
    public String deptNameEncrypted;

    public String cardPicUrl;
    public String openid;
    public String status;
    public String officialWebsite;
    public String useUrl;
    public String cardId;
    /**
     * Int flags; toString leaves them out when they are 0.
     */
    public int isAllowedDel;
    public int isAllowedShift;

    @Override
    public String getAid() {
        return aid;
    }

    @Override
    public String getReportId() {
        return cardId;
    }

    /**
     * Always null for this card, whatever its fields hold.
     */
    @Override
    public String getBannerCode() {
        return null;
    }

    @Override
    public String getCardId() {
        return cardId;
    }

    @Override
    public String getCardKeyPrimary() {
        return aid;
    }

    /**
     * Constant 7 for every instance, independent of the card's fields.
     */
    @Override
    public int getCardType() {
        return 7;
    }

    @Override
    public String getCardPic() {
        return cardPicUrl;
    }

    /**
     * The Context is ignored; the result is the school name, decrypted on first call if needed.
     */
    @Override
    public String getCardName(Context context) {
        return getSchoolName();
    }

    /**
     * The plain student fields; one the backend sent only encrypted is decrypted into its plain
     * field on first read.
     */
    public String getStudentName() {
        if (studentName == null && studentNameEncrypted != null) {
            studentName = CampusInfoManager.getInstance().decrypt(studentNameEncrypted);
        }
        return studentName;
    }

    /**
     * If decrypt yields null, deptName stays null and the next call decrypts again; a non-null
     * result is cached and returned from then on.
     */
    public String getDeptName() {
        if (deptName == null && deptNameEncrypted != null) {
            deptName = CampusInfoManager.getInstance().decrypt(deptNameEncrypted);
        }
        return deptName;
    }

    public String getSchoolName() {
        if (schoolName == null && schoolNameEncrypted != null) {
            schoolName = CampusInfoManager.getInstance().decrypt(schoolNameEncrypted);
        }
        return schoolName;
    }

    public String getSno() {
        if (sno == null && snoEncrypted != null) {
            sno = CampusInfoManager.getInstance().decrypt(snoEncrypted);
        }
        return sno;
    }

    /**
     * Only stores the encrypted value: once deptName is set, getDeptName keeps returning it and
     * never decrypts this one; the other three setters behave the same way.
     */
    public void setDeptNameEncrypted(String deptNameEncrypted) {
        this.deptNameEncrypted = deptNameEncrypted;
    }

    public void setSchoolNameEncrypted(String schoolNameEncrypted) {
        this.schoolNameEncrypted = schoolNameEncrypted;
    }

    public void setSnoEncrypted(String snoEncrypted) {
        this.snoEncrypted = snoEncrypted;
    }

    public void setStudentNameEncrypted(String studentNameEncrypted) {
        this.studentNameEncrypted = studentNameEncrypted;
    }

    /**
     * Reads the plain fields directly rather than through the getters, so it stays true until all
     * four are non-null, either as sent or after each getter has run; after only getSchoolName it
     * is still true.
     */
    public boolean hasEncryptedInfo() {
        if (studentName == null || schoolName == null || deptName == null || sno == null) {
            return true;
        }
        return false;
    }

    public String getCardName() {
        return getSchoolName();
    }

    /**
     * Prints the sno and studentName fields as they stand, so they appear only if sent plain or
     * already decrypted; school name, dept name and all encrypted fields are never printed, and
     * empty strings are skipped.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        builder.append("aid=").append(aid);
        builder.append(", schoolId=").append(schoolId);
        builder.append(", cardId=").append(cardId);
        if (!TextUtils.isEmpty(status)) {
            builder.append(", status=").append(status);
        }
        if (!TextUtils.isEmpty(cardPicUrl)) {
            builder.append(", cardPicUrl=").append(cardPicUrl);
        }
        if (!TextUtils.isEmpty(openid)) {
            builder.append(", openid=").append(openid);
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
        if (isAllowedDel != 0) {
            builder.append(", isAllowedDel=").append(isAllowedDel);
        }
        if (isAllowedShift != 0) {
            builder.append(", isAllowedShift=").append(isAllowedShift);
        }

        builder.append('}');
        return builder.toString();
    }

    /**
     * No-argument constructor for callers that fill the public fields afterwards.
     */
    public CampusCardInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor below; adding, removing or
        // reordering a field must be mirrored there, or every later field is read into the wrong
        // slot.
        dest.writeString(this.aid);
        dest.writeString(this.spId);
        dest.writeString(this.schoolId);
        dest.writeString(this.schoolName);
        dest.writeString(this.schoolNameEncrypted);
        dest.writeString(this.sno);
        dest.writeString(this.snoEncrypted);
        dest.writeString(this.studentName);
        dest.writeString(this.studentNameEncrypted);
        dest.writeString(this.deptName);
        dest.writeString(this.deptNameEncrypted);
        dest.writeString(this.cardPicUrl);
        dest.writeString(this.openid);
        dest.writeString(this.status);
        dest.writeString(this.officialWebsite);
        dest.writeString(this.useUrl);
        dest.writeString(this.cardId);
        dest.writeInt(this.isAllowedDel);
        dest.writeInt(this.isAllowedShift);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; plain and encrypted twins both travel, so an
     * already decrypted field arrives without another decrypt.
     */
    protected CampusCardInfo(Parcel in) {
        this.aid = in.readString();
        this.spId = in.readString();
        this.schoolId = in.readString();
        this.schoolName = in.readString();
        this.schoolNameEncrypted = in.readString();
        this.sno = in.readString();
        this.snoEncrypted = in.readString();
        this.studentName = in.readString();
        this.studentNameEncrypted = in.readString();
        this.deptName = in.readString();
        this.deptNameEncrypted = in.readString();
        this.cardPicUrl = in.readString();
        this.openid = in.readString();
        this.status = in.readString();
        this.officialWebsite = in.readString();
        this.useUrl = in.readString();
        this.cardId = in.readString();
        this.isAllowedDel = in.readInt();
        this.isAllowedShift = in.readInt();
    }

    /**
     * Required by the Parcelable contract to rebuild single instances and typed arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<CampusCardInfo> CREATOR = new Parcelable.Creator<CampusCardInfo>() {
        @Override
        public CampusCardInfo createFromParcel(Parcel source) {
            return new CampusCardInfo(source);
        }

        @Override
        public CampusCardInfo[] newArray(int size) {
            return new CampusCardInfo[size];
        }
    };
}
