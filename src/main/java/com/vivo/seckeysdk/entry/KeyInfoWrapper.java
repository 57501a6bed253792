package com.vivo.seckeysdk.entry;

/**
 * 安全密钥信息包装类。
 *
 * <p>将CryptoEntry中的加密信息通过此包装类提供访问接口。</p>
 *
 * @see com.vivo.seckeysdk.entry.ProtocolHeader
 */
public final class KeyInfoWrapper implements ProtocolHeader {

    /**
     * 加密信息对象。
     */
    private CryptoEntry keyInfo;

    /**
     * 安全密钥包装器的构造方法。
     *
     * @param keyInfo 密钥信息对象
     */
    public KeyInfoWrapper(CryptoEntry keyInfo) {
        // Keeps the reference, not a copy. A null entry is accepted here and only fails when a
        // getter first reads it.
        this.keyInfo = keyInfo;
    }

    /**
     * 获取安全密钥包装器的密钥token。
     *
     * @return 安全密钥token
     */
    @Override
    public String getKeyToken() {
        // Each getter reads the entry on every call, so later changes to the entry show up here.
        return keyInfo.getKeyToken();
    }

    /**
     * 获取安全密钥包装器的密钥版本号。
     *
     * @return 安全密钥版本号
     */
    @Override
    public int getKeyVersion() {
        return keyInfo.getKeyVersion();
    }

    /**
     * 获取安全密钥包装器提供的加密算法。
     *
     * @return 加密算法类型
     */
    @Override
    public int getEncryptType() {
        return keyInfo.getEncryptType();
    }
}
