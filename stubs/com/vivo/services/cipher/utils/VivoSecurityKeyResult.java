/*
 * Stand-in for the vendor framework's result type of the cipher service (com.vivo.services.cipher.utils.VivoSecurityKeyResult,
 * part of the phone's system, not on any registry): the fields the secure-key SDK copies from it.
 */
package com.vivo.services.cipher.utils;

public class VivoSecurityKeyResult {
    public final int resultCode;
    public final byte[] operateData;
    public final int keyVersion;
    public final String uniqueId;
    public final byte[] publicKeyHash;
    public final int needUpdateKey;

    public VivoSecurityKeyResult(int resultCode, byte[] operateData, int keyVersion, String uniqueId,
            byte[] publicKeyHash, int needUpdateKey) {
        this.resultCode = resultCode;
        this.operateData = operateData;
        this.keyVersion = keyVersion;
        this.uniqueId = uniqueId;
        this.publicKeyHash = publicKeyHash;
        this.needUpdateKey = needUpdateKey;
    }
}
