/*
 * Checked exception carrying an integer result code and an extra message alongside the usual
 * message and cause.
 */
package com.vivo.pay.base.secard.exception;

import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.secard.constant.ErrCode;

/**
 * 封装异常处理类
 */
public class SeCardException extends Exception {

    /**
     * Only the String-only and (int, String) constructors assign this; the others leave it 0 until
     * setResultCode is called.
     */
    private int mResultCode = 0;
    private String mExtraMsg = "";

    public SeCardException() {
    }

    public SeCardException(String message) {
        super(message);
        mResultCode = ErrCode.EXCEPTION_ERROR;
    }

    public SeCardException(int resultCode, String message) {
        super(message);
        mResultCode = resultCode;
        // Logs the code and message as soon as the exception is built, before any caller catches
        // it.
        LogUtil.log("set code is " + getResultCode() + "message is " + getMessage());
    }

    public SeCardException(String message, Throwable cause) {
        super(message, cause);
    }

    public SeCardException(Throwable cause) {
        super(cause);
    }

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int mResultCode) {
        this.mResultCode = mResultCode;
    }

    public String getExtraMsg() {
        return mExtraMsg;
    }

    public void setExtraMsg(String mExtraMsg) {
        this.mExtraMsg = mExtraMsg;
    }

}
