package com.vivo.pay.bridge.secard.bean;

/**
 * The answer of a secure-element operation: a result code (0 = success), a message, the last response
 * APDU and the data the operation read.
 */
public class SeResult<T> {

    /** The result code of a successful operation. */
    public static final int SUCCESS = 0;

    private int resultCode = SUCCESS;

    private String resultMsg;

    private String rspApduMsg;

    private T data;

    /** A failed result with the given code. */
    public static <T> SeResult<T> err(int code) {
        SeResult<T> result = new SeResult<>();
        result.setResultCode(code);
        return result;
    }

    public boolean isSuc() {
        return resultCode == SUCCESS;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getRspApduMsg() {
        return rspApduMsg;
    }

    public void setRspApduMsg(String rspApduMsg) {
        this.rspApduMsg = rspApduMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SeResult{resultCode=" + resultCode + ", resultMsg=" + resultMsg + ", data=" + data + "}";
    }
}
