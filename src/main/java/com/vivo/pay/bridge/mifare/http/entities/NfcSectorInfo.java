/*
 * Holds one block number with its A and B token strings.
 */
package com.vivo.pay.bridge.mifare.http.entities;

public class NfcSectorInfo {
    /**
     * 块标识
     */
    public int loct;

    /**
     * a令牌
     */
    public String encryptA;

    /**
     * b令牌
     */
    public String encryptB;
}
