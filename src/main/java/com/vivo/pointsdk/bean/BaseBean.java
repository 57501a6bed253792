package com.vivo.pointsdk.bean;

import java.io.Serializable;

/**
 * The common envelope of a points server answer: a result code and its message; subclasses add
 * the "data" payload.
 */
public class BaseBean implements Serializable {
    /**
     * Both fields keep their Java defaults, 0 and null, until set, so getMsg may return null.
     */
    private int code;
    private String msg;

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
