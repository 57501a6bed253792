/*
 * Holds one result from the native layer: an error code, a key version, an output buffer and a
 * public key hash, set and read through plain accessors.
 */
package com.vivo.seckeysdk.utils;

/**
 * Native层返回值封装类
 */
public class NativeResponse {
    /**
     * 错误码
     */
    private int err;

    /**
     * 密钥版本
     */
    private int keyVersion;

    /**
     * 返回结果或其他返回信息
     */
    private byte[] output;

    private byte[] pubicKeyHash;

    public int getErr() {
        return err;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public byte[] getOutput() {
        return output;
    }

    public byte[] getPubicKeyHash() {
        return pubicKeyHash;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    public void setOutput(byte[] output) {
        if(output == null|| output.length == 0){
            // Null or empty output is only logged at debug level and is still stored.
            Logger.debug("SecurityKey", "output is null");
        }
        this.output = output;
    }

    public void setPubicKeyHash(byte[] pubicKeyHash) {
        this.pubicKeyHash = pubicKeyHash;
    }

    @Override
    public String toString() {
        String nativeResult = "err:" + this.err + ";";
        nativeResult += "key version:" + this.keyVersion + ";";
        if (this.output != null && this.output.length != 0) {
            // The bytes are decoded with the platform default charset, so binary output prints as
            // unreadable text. Null and empty arrays are left out of the string.
            nativeResult += "output:" + new String(this.output) + ";";
        }
        if (this.pubicKeyHash != null && this.pubicKeyHash.length != 0) {
            nativeResult += "pubicKeyHash:" + new String(this.pubicKeyHash) + ";";
        }

        return nativeResult;
    }
}
