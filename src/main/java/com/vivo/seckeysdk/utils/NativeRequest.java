package com.vivo.seckeysdk.utils;

/**
 * One request to the native cipher ({@link SDKCipherNative#execute}): the operation and cipher
 * (ordinals of {@link SDKCipherNative.OperateType} and {@link SDKCipherNative.EncryptType}), the key
 * version and the input bytes.
 */
public class NativeRequest {
    /**
     * These hold ordinals, so reordering the constants of OperateType or EncryptType changes what
     * the stored numbers mean.
     */
    private int operateType;
    private int encryptType;
    private int keyVersion;
    private byte[] data;

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Keeps the caller's array, not a copy, so later changes to it show here.
     */
    public void setData(byte[] data) {
        this.data = data;
    }
}
