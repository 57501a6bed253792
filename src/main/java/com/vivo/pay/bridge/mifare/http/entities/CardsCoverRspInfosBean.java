/*
 * Holds one card cover entry as public fields, with a getter and a setter for each. The
 * six-argument constructor fills the descriptive fields and marks the cover unselected. The
 * no-argument constructor leaves every field at its default, so the entry is built up through the
 * setters or by writing the fields directly. toString puts all eleven fields into one string.
 */
package com.vivo.pay.bridge.mifare.http.entities;

public class CardsCoverRspInfosBean {
    public String coverName;
    public String coverType;
    public String imagePreview;
    public String coverNo;
    public String cardIntro;
    public String validEndTime;
    /**
     * Starts false from both constructors, and changes only through setSelected or a direct write
     * to the field.
     */
    public boolean isSelected;
    public String id;
    public String coverNum;
    public String imageWatch;
    public String defaultCard;


    /**
     * Sets only six of the ten string fields. id, coverNum, imageWatch and defaultCard stay null
     * until a setter fills them.
     */
    public CardsCoverRspInfosBean(String coverName, String coverType, String imagePreview, String coverNo, String cardIntro, String validEndTime) {
        this.coverName = coverName;
        this.coverType = coverType;
        this.imagePreview = imagePreview;
        this.coverNo = coverNo;
        this.cardIntro = cardIntro;
        this.validEndTime = validEndTime;
        // Every cover built here starts unselected. This is the same value the field would take by
        // default.
        this.isSelected = false;
    }

    /**
     * Leaves all strings null and isSelected false, so each value has to be filled in afterwards.
     */
    public CardsCoverRspInfosBean() {
    }

    public String getCardIntro() {
        return cardIntro;
    }

    public String getCoverName() {
        return coverName;
    }

    public String getCoverNo() {
        return coverNo;
    }

    public String getCoverNum() {
        return coverNum;
    }

    public String getCoverType() {
        return coverType;
    }

    public String getDefaultCard() {
        return defaultCard;
    }

    public String getId() {
        return id;
    }

    public String getImagePreview() {
        return imagePreview;
    }

    public String getImageWatch() {
        return imageWatch;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    /**
     * Boolean getter named after the field. It reports only what setSelected or the constructor
     * last stored.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setCardIntro(String cardIntro) {
        this.cardIntro = cardIntro;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public void setCoverNo(String coverNo) {
        this.coverNo = coverNo;
    }

    public void setCoverNum(String coverNum) {
        this.coverNum = coverNum;
    }

    public void setCoverType(String coverType) {
        this.coverType = coverType;
    }

    public void setDefaultCard(String defaultCard) {
        this.defaultCard = defaultCard;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePreview(String imagePreview) {
        this.imagePreview = imagePreview;
    }

    public void setImageWatch(String imageWatch) {
        this.imageWatch = imageWatch;
    }

    /**
     * Writes the isSelected field. The parameter's name differs from the field's, so no
     * this-qualifier is needed.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setValidEndTime(String validEndTime) {
        this.validEndTime = validEndTime;
    }

    @Override
    public String toString() {
        // Builds the string by plain concatenation, so any null field appears as the text null.
        // isSelected is quoted in the same way as the string fields.
        return "CardsCoverRspInfosBean{" +
                ", coverName='" + coverName + '\'' +
                ", coverType='" + coverType + '\'' +
                "imagePreview='" + imagePreview + '\'' +
                "coverNo='" + coverNo + '\'' +
                "cardIntro='" + cardIntro + '\'' +
                "validEndTime='" + validEndTime + '\'' +
                ", isSelected='" + isSelected + '\'' +
                ", id='" + id + '\'' +
                ", coverNum='" + coverNum + '\'' +
                ", imageWatch='" + imageWatch + '\'' +
                ", defaultCard='" + defaultCard + '\'' +
                '}';
    }
}
