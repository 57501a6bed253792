/*
 * Pairs a key number with a key string; the no-argument constructor leaves them 0 and null, and
 * toString prints both values.
 */
package com.vivo.pay.bridge.mifare.http.entities;

public class MifareKeyInfo {

    public int secretKeyNum;
    public String secretKey;

    public MifareKeyInfo() {
    }

    public MifareKeyInfo(int secretKeyNum, String secretKey) {
        this.secretKeyNum = secretKeyNum;
        this.secretKey = secretKey;
    }

    @Override
    public String toString() {
        return "MifareKeyInfo{" +
                "secretKeyNum=" + secretKeyNum +
                ", secretKey='" + secretKey + '\'' +
                '}';
    }
}
