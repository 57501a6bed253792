/*
 * Holds one protocol package: a header made of key version, encrypt type and key token, a body,
 * and three optional extension fields kept as signature, attachment and trailer. parse decodes
 * bytes through ProtocolPackageCodec into a CryptoMessage, checks the header, token and body, and
 * copies the fields here. toEntryBytes and toHeaderBytes go the other way: each fills a fresh
 * entry of type 3 from these fields and renders it. Extension fields map one to one: extend1 to
 * signature, extend2 to attachment and extend3 to trailer.
 */
package com.vivo.seckeysdk.utils;

import android.text.TextUtils;

import com.vivo.seckeysdk.entry.CryptoMessage;
import com.vivo.seckeysdk.entry.ProtocolHeader;
import com.vivo.seckeysdk.entry.ProtocolPackageCodec;

/**
 * 封装协议包，包括协议头与协议体
 */
public final class ProtocolPackage2 {

    /**
     * 密钥版本
     */
    private int keyVersion;

    /**
     * 加密类型
     */
    private int encryptType;

    /**
     * 应用token
     */
    private String keyToken;

    /**
     * 协议体数据
     */
    private byte[] body;

    /**
     * 签名数据
     */
    private byte[] signature;

    private byte[] attachment;

    private byte[] trailer;

    /**
     * 构造函数
     */
    public ProtocolPackage2(String token, int keyVersion, int encryptType, byte[] data) {
        this.keyVersion = keyVersion;
        this.encryptType = encryptType;
        body = data;
        keyToken = token;
    }

    /**
     * 构造新的ProtocolPackage
     *
     * @param buffer 协议内容
     * @return 封装完成的协议包
     */
    public static ProtocolPackage2 parse(byte[] buffer) throws SecurityKeyException {
        // 解包协议到CryptoMessage对象中
        CryptoMessage msg = (CryptoMessage) ProtocolPackageCodec.parseEntry(buffer);

        // 构造包头
        ProtocolHeader ph = msg.getHeader();
        // A missing header and an empty token both fail with code 150, and a null body fails with
        // 151. An empty body array still passes.
        if (ph == null) {
            Logger.warn("SecurityKey", "buildProtocolPackage head is null!");
            throw new SecurityKeyException("crypto header problem", 150);
        }
        String keyToken = ph.getKeyToken();
        // 判断packageName
        if (TextUtils.isEmpty(keyToken)) {
            Logger.warn("SecurityKey", "buildProtocolPackage packageName is empty!");
            throw new SecurityKeyException("crypto header problem", 150);
        }

        byte[] body = msg.getBody();

        if (body == null) {
            Logger.warn("SecurityKey", "buildProtocolPackage body is null!");
            throw new SecurityKeyException("crypto body problem", 151);
        }

        // 创建V3协议包对象
        ProtocolPackage2 ppV3 = new ProtocolPackage2(
                keyToken,
                ph.getKeyVersion(),
                ph.getEncryptType(),
                body

        );

        // 设定签名数据
        ppV3.setSignature(msg.getExtend1());
        // Only parse assigns attachment and trailer, and there is no setter. Packages built with
        // the constructor therefore never carry them.
        ppV3.attachment = msg.getExtend2();
        ppV3.trailer = msg.getExtend3();
        return ppV3;
    }

    /**
     * 设置签名值
     */
    public final void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public final byte[] getSignature() {
        return this.signature;
    }

    public final int getKeyVersion() {
        return keyVersion;
    }

    /**
     * 协议包转换成协议内容
     *
     * @return 协议内容字节流
     */
    public final byte[] toEntryBytes() throws SecurityKeyException {
        // 打包数据
        CryptoMessage msg = (CryptoMessage) ProtocolPackageCodec.createEntry(3);
        msg.setKeyVersion(keyVersion);
        msg.setEncryptType(encryptType);
        msg.setBody(body);
        msg.setKeyToken(keyToken);

        // 添加签名数据段
        if (null != signature) {
            // Null fields are skipped, which leaves those extension slots unset in the message.
            msg.setExtend1(signature);
        }
        if (null != attachment) {
            msg.setExtend2(attachment);
        }
        if (null != trailer) {
            msg.setExtend3(trailer);
        }

        // render is called only after every field is set, because the bytes are then read from the
        // rendered message.
        msg.render();

        return msg.getEntryBytes();
    }

    /**
     * 仅返回协议包body内容
     *
     * @return body字节流
     */
    public final byte[] getBody() {
        return body;
    }

    /**
     * 仅返回协议包头部字节流
     *
     * @return 协议头字节流
     */
    public final byte[] toHeaderBytes() throws SecurityKeyException {
        // 打包数据
        CryptoMessage msg = (CryptoMessage) ProtocolPackageCodec.createEntry(3);
        // Fills the same header fields and extensions as toEntryBytes but sets no body, then
        // returns only the header bytes.
        msg.setKeyVersion(keyVersion);
        msg.setEncryptType(encryptType);
        msg.setKeyToken(keyToken);

        // 添加签名数据段
        if (null != signature) {
            msg.setExtend1(signature);
        }
        if (null != attachment) {
            msg.setExtend2(attachment);
        }
        if (null != trailer) {
            msg.setExtend3(trailer);
        }

        msg.render();
        return msg.getHeaderBytes();
    }

    @Override
    public final String toString() {
        // Example output: "ProtocolPackageV3 keyVersion 2,package token t,package type 1,package
        // data len= 5,".
        return new StringBuffer().append("ProtocolPackageV3 keyVersion " + keyVersion + ",")
                .append("package token " + keyToken + ",")
                .append("package type " + encryptType + ",")
                .append("package data len= " + body.length + ",")
                .toString();
    }
}
