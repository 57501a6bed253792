package com.vivo.security;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Every failure carries an integer code; codes 501 to 520 group input, init, header, body, key and
 * unknown errors.
 */
public class JVQException extends Exception {

    /* JVData 错误 */
    /**
     * 无效输入
     */
    protected static final int JVQ_ERROR_INVALID_INPUT = 501;

    /**
     * 未初始化
     */
    protected static final int JVQ_ERROR_NOT_INIT = 502;

    /**
     * 初始化错误
     */
    protected static final int JVQ_ERROR_INIT_FAILED = 503;

    /**
     * 错误的url
     */
    protected static final int JVQ_ERROR_URL_LEN = 504;

    /**
     * 加密Header错误
     */
    public static final int JVQ_ERROR_CRYPTO_HEADER = 505;

    /**
     * 加密body错误
     */
    public static final int JVQ_ERROR_CRYPTO_BODY = 506;

    /**
     * 加密输入长度错误
     */
    public static final int JVQ_ERROR_EK_ENCRYPT_INPUT_LEN = 507;

    /**
     * 解密输入长度错误
     */
    public static final int JVQ_ERROR_EK_DECRYPT_INPUT_LEN = 508;

    /**
     * ek加密方式
     */
    public static final int JVQ_ERROR_ENCRYPT_TYPE = 509;

    /**
     * ek密钥版本
     */
    public static final int JVQ_ERROR_ENCRYPT_KEY = 510;

    /**
     * 未知错误
     */
    protected static final int JVQ_ERROR_UNKNOWN = 520;

    /**
     * 错误码
     */
    private int mErrorCode;

    /**
     * 异常构造函数
     * @param errorCode 错误码
     */
    public JVQException(int errorCode) {
        // The message stays null here, so the printed stack trace shows only the code line above
        // it.
        mErrorCode = errorCode;
    }


    /**
     * 获取错误码的方法
     * @return 返回错误码
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public void printStackTrace(PrintStream s) {
        // The code is printed first because getMessage does not include it.
        s.println("ErrorCode = " + getErrorCode());
        super.printStackTrace(s);
    }

    /**
     * 设置错误码的方法
     * @param errorCode 错误码
     */
    public void setErrorCode(int errorCode) {
        // The code is mutable, so a caught exception can be re-tagged before rethrowing.
        this.mErrorCode = errorCode;
    }

    /**
     * 异常构造函数
     * @param message 异常描述
     * @param errorCode 错误码
     */
    public JVQException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    @Override
    public void printStackTrace(PrintWriter s) {
        // Mirrors the PrintStream overload so both output paths show the code.
        s.println("ErrorCode = " + getErrorCode());
        super.printStackTrace(s);
    }

    /**
     * 异常构造函数
     * @param cause 异常引发的Throwable
     * @param errorCode 错误码
     */
    public JVQException(Throwable cause, int errorCode) {
        super(cause);
        mErrorCode = errorCode;
    }

    /**
     * 异常构造函数
     * @param message 异常描述
     * @param cause 异常引发的Throwable
     * @param errorCode 错误码
     */
    public JVQException(String message, Throwable cause,
                        int errorCode) {
        // Keeps both the message and the cause, unlike the single-argument forms.
        super(message, cause);
        mErrorCode = errorCode;
    }
}
