package com.vivo.seckeysdk.platform.utils;

import com.vivo.seckeysdk.utils.SecurityKeyException;

/**
 * 密钥获取结果类。
 *
 * <p>指示本次密钥获取操作的结果，并提供可能的附加信息。</p>
 */
public final class KeyResult {

    /**
     * 成功。
     */
    private boolean success;

    /**
     * 密钥数据。
     */
    private byte[] data;

    /**
     * 异常信息。
     */
    private SecurityKeyException exception;

    /**
     * 空构造方法。
     */
    public KeyResult() {
    }

    /**
     * 构造方法。
     *
     * @param success   状态
     * @param data      密钥数据
     * @param exception 异常信息
     */
    public KeyResult(boolean success, byte[] data,
            SecurityKeyException exception) {
        // The array is stored without copying, so getData hands back the same array the caller
        // passed in.
        this.success = success;
        this.data = data;
        this.exception = exception;
    }

    /**
     * 获取密钥获取状态。
     *
     * @return 本次操作是否成功。
     */
    public boolean isSuccess() {
        // A result built with the empty constructor reports false here and null from getData and
        // getException.
        return success;
    }

    /**
     * 获取密钥。
     *
     * @return 密钥数据
     */
    public byte[] getData() {
        return data;
    }

    /**
     * 获取异常。
     *
     * @return 异常信息（可能为<code>null</code>）
     */
    public SecurityKeyException getException() {
        return exception;
    }
}
