/*
 * Code and message pair for reporting failures, built through the get factories or taken as the
 * shared NULL instance whose fields are both null.
 */
package com.vivo.pay.bridge.campus.bean;

public class ErrorInfo {
    public String code;
    public String msg;
    public static final ErrorInfo NULL = new ErrorInfo();

    public static ErrorInfo get(String code, String msg) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.code = code;
        errorInfo.msg = msg;
        return errorInfo;
    }

    public static ErrorInfo get(String msg) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.msg = msg;
        return errorInfo;
    }

    /**
     * Any instance with both fields null prints "ErrorInfo NULL", not only NULL itself; get("E1",
     * "bad") prints "ErrorInfo(E1:->bad)".
     */
    @Override
    public String toString() {
        if (code == null && msg == null) {
            return "ErrorInfo NULL";
        }
        return "ErrorInfo(" + code + ":->" + msg + ")";
    }
}
