package com.vivo.seckeysdk.platform.utils;

import android.content.Context;
import android.text.TextUtils;
import com.vivo.seckeysdk.api.SecurityKeyApi;

/**
 * 业务信息类。
 *
 * <p>保存业务相关信息,同时提供<code>SecurityKeyApi</code>实例。</p>
 *
 * @see com.vivo.seckeysdk.cipher.SecurityKeyApi
 */
public final class LogModule {

    /**
     * 默认业务超时时间:无超时。
     */
    private long timeout = Long.MAX_VALUE;

    /**
     * 业务时间戳。
     */
    private long timestamp;

    /**
     * 业务加密算法,默认值为2。
     */
    private int algorithm = 2;

    /**
     * 业务服务名。
     */
    private String serviceName;

    /**
     * 业务提供的密钥alias。
     */
    private String keyAlias;

    /**
     * 业务所在包名。
     */
    private String packageName;

    /**
     * 业务所在包名缩写。
     */
    private String shortName;

    /**
     * 签名信息。
     */
    private String signature;

    /**
     * 业务上下文。
     */
    private Context context;

    /**
     * 安全密钥接口实例。
     */
    private SecurityKeyApi keyApi;

    /**
     * 业务密钥token。
     */
    private String keyToken;

    /**
     * 业务加密类型。
     */
    private int encryptType;

    /**
     * 业务密钥版本。
     */
    private int keyVersion;

    /**
     * 业务密钥数据，按字节取用其低三字节。
     */
    private int keyBits;

    /**
     * 业务信息类提供的构造函数。
     */
    public LogModule() {
        // keyApi is assigned only here and has no setter, so every instance owns its own proxy and
        // getKeyApi never returns null.
        keyApi = new SecurityKeyProxy();
    }

    /**
     * 设置安全密钥的有效时长。
     *
     * @param timeout 有效时长
     */
    public void setTimeout(long timeout) {
        // Stored as given with no range check. When never set, the field keeps its default of
        // Long.MAX_VALUE.
        this.timeout = timeout;
    }

    /**
     * 设置加密算法的类型。
     *
     * @param algorithm 加密算法类型
     */
    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * 设置安全密钥包装器的服务名。
     *
     * @param serviceName 服务名
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * 设置安全密钥包装器的密钥别名。
     *
     * @param keyAlias 别名
     */
    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    /**
     * 设置安全密钥包装器的密钥版本号。
     *
     * @param keyVersion 密钥版本号
     */
    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    /**
     * 设置安全密钥包装器的包名。
     *
     * @param packageName 包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
        shortName = this.packageName;
        // A null or empty package name becomes "unknown", so shortName is never null after this
        // call and the length check below cannot throw.
        if (packageName == null || TextUtils.isEmpty(packageName)) {
            shortName = "unknown";
        } else {
            // Keeps only the part after the last dot, so "com.example.app" gives "app". A name
            // with no dot is kept whole.
            int index = packageName.lastIndexOf('.');
            if (index != -1) {
                shortName = packageName.substring(index + 1);
            }
        }
        if (shortName.length() > 16) {
            shortName = shortName.substring(0, 15);
        }
    }

    /**
     * 设置安全密钥包装器的签名。
     *
     * @param signature 签名信息
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * 设置安全密钥包装器的上下文信息。
     *
     * @param context 上下文<code>Context</code>
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置安全密钥包装器的token。
     *
     * @param token 为该业务分配的密钥token
     */
    public void setKeyToken(String token) {
        this.keyToken = token;
    }

    /**
     * 设置安全密钥包装器的加密类型。
     *
     * @param encryptType 加密类型
     */
    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    /**
     * 设置安全密钥包装器的密钥数值内容。
     *
     * @param keyBits 密钥内容
     */
    public void setKeyBits(int keyBits) {
        this.keyBits = keyBits;
    }

    /**
     * 获取安全密钥的有效时长。
     *
     * @return 有效时长
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * 获取安全密钥包装器的加密算法。
     *
     * @return 加密算法
     */
    public int getAlgorithm() {
        return algorithm;
    }

    /**
     * 获取安全密钥包装器的服务名。
     *
     * @return 服务名
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * 获取安全密钥包装器的包名。
     *
     * @return 包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取由包名通过取*.后（没有则为全名）的缩写，最多16个字符。
     *
     * @return 包名的缩写
     */
    public String getShortName() {
        // Null until setPackageName has been called.
        return shortName;
    }

    /**
     * 获取安全密钥包装器的密钥数据中的某字节数值。
     *
     * @param idx 密钥字节位置
     * @return 指定字节的密钥数值
     */
    public int getKeyByte(int idx) {
        // Indexes 1, 2 and 4 select the low, second and third byte. Every other index, including
        // 3, gives 0, so the top byte is never returned. For keyBits 0x12ABCDEF, 1 gives 0xEF, 2
        // gives 0xCD and 4 gives 0xAB.
        switch (idx) {
            case 1:
                return keyBits & 0xff;
            case 2:
                return (keyBits >> 8) & 0xff;
            case 4:
                return (keyBits >> 16) & 0xff;
            default:
                return 0;
        }
    }

    /**
     * 获取安全密钥包装器的上下文信息。
     *
     * @return 上下文信息
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取安全密钥包装器的密钥token。
     *
     * @return 安全密钥token
     */
    public String getKeyToken() {
        return keyToken;
    }

    /**
     * 获取安全密钥包装器的 密钥版本号。
     *
     * @return 安全密钥版本号
     */
    public int getKeyVersion() {
        return keyVersion;
    }

    /**
     * 获取安全密钥包装器的别名。
     *
     * @return 安全密钥别名
     */
    public String getKeyAlias() {
        return keyAlias;
    }

    /**
     * 获取安全密钥包装器的时间戳。
     *
     * @return 时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 设置安全密钥包装器的时间戳。
     *
     * @param timestamp 时间戳
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 获取安全密钥算法抽象API。
     *
     * @return 安全密钥算法相关的对外暴露接口
     */
    public SecurityKeyApi getKeyApi() {
        return keyApi;
    }

    /**
     * 获取签名信息。
     *
     * @return 签名信息
     */
    public String getSignature() {
        return signature;
    }

    /**
     * 获取安全密钥包装器的加密类型。
     *
     * @return 安全密钥加密类型
     */
    public int getEncryptType() {
        return encryptType;
    }
}
