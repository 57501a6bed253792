/*
 * Holds the result of one help resource lookup: a status code, a message, a resource type with its
 * data, and help text. Each field is written through a setter and read through a getter. The
 * exception is msg, which has no getter and shows up only in toString.
 */
package com.vivo.pay.base.common.bean;

public class NfcHelpResourceBean {
    /**
     * status
     */
    private int code;

    /**
     * msg
     */
    private String msg;

    /**
     * item data type
     */
    private String resType;

    /**
     * item data
     */
    private String resData;

    /**
     * item help text
     */
    private String textData;


    /**
     * set text
     */
    public void setTextData(String textData) {
        this.textData = textData;
    }

    /**
     * getCode
     */
    public int getCode() {
        return code;
    }

    /**
     * getData
     */
    public String getResData() {
        return resData;
    }

    /**
     * getResType
     */
    public String getResType() {
        return resType;
    }


    /**
     * getTextData
     */
    public String getTextData() {
        return textData;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResData(String resData) {
        this.resData = resData;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    /**
     * Joins all five fields into one line and quotes each string field, so a null string prints as
     * 'null' inside its quotes.
     */
    @Override
    public String toString() {
        return "NfcHelpDialogResourceBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", resType='" + resType + '\'' +
                ", resData='" + resData + '\'' +
                ", textData='" + textData + '\'' +
                '}';
    }
}
