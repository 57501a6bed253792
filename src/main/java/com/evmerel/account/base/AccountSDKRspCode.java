/*
 * Holds the SDK's numeric result codes and a small result object pairing a code with either a
 * message or an exception. Negative codes are client-side outcomes, 0 is success, and 20002 is a
 * server answer.
 */
package com.evmerel.account.base;

public class AccountSDKRspCode {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CLIENT_NET_ERROR = -1;
    public static final int CODE_CLIENT_OTHER_ERROR = -2;
    public static final int CODE_CLIENT_PARSE_ERROR = -3;
    public static final int CODE_CLIENT_ACCOUNT_NOT_LOGIN = -4;
    public static final int CODE_ACCOUNT_HAS_LOGIN = -5;
    public static final int CODE_AUTO_LOGIN_FAILED = -6;

    public static final int CODE_CLIENT_DATA_ERROR = -7;
    /**
     * Both constants equal -7, the same value as the stat field in JSON_CLIENT_DATA_ERROR.
     */
    public static final int CODE_CHILD_INFO_FAILED = -7;

    public static final String JSON_CLIENT_DATA_ERROR = "{\"stat\": \"-7\","
            + "\"msg\": \"数据格式错误\","
            + "}";

    //Account 服务器返回TokenInvalid
    public static final int CODE_SERVER_TOKEN_INVALID = 20002;

    private int mCode;
    private String mMSg;
    private Exception mException;

    /**
     * Built with a message, so getException() returns null; the other constructor leaves the
     * message null instead.
     */
    public AccountSDKRspCode(int code, String msg) {
        mCode = code;
        mMSg = msg;
    }

    public AccountSDKRspCode(int code, Exception exception) {
        mCode = code;
        mException = exception;
    }

    public boolean isSuccess() {
        // Only code 0 counts as success; every other code, including server codes, is a failure.
        return mCode == CODE_SUCCESS;
    }

    public boolean isAccountNotLogin() {
        return CODE_CLIENT_ACCOUNT_NOT_LOGIN == mCode;
    }

    public boolean isTokenInvalid() {
        return CODE_SERVER_TOKEN_INVALID == mCode;
    }

    public int getCode() {
        return mCode;
    }

    public Exception getException() {
        return mException;
    }

    public String getMSg() {
        return mMSg;
    }


}
