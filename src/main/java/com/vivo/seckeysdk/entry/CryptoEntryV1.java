package com.vivo.seckeysdk.entry;

import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Entry of protocol version 1. Header layout:
 * length(2) | crc32(8) | version(2) | tokenLength(1) | token | keyVersion(2) | encryptType(1)
 */
public final class CryptoEntryV1 extends CryptoEntryBase {

    public CryptoEntryV1(byte ignored) {
        super(ignored);
    }

    public CryptoEntryV1(byte[] data) throws SecurityKeyException {
        super(data);
    }

    public int getVersion() {
        return 1;
    }

    @Override
    protected void parseHeader() throws SecurityKeyException {
        int version = getHeaderVersion();
        if (version != getVersion()) {
            throw new SecurityKeyException("Unsupported version of:" + version + " for this Header + " + CryptoEntryV1.class, 181);
        }
        byte[] header = getHeaderBytes();
        if (header.length < 13) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        int tokenLength = ByteCodec.decodeInt(new byte[] {header[12]});
        if (header.length < tokenLength + 16) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        setKeyToken(new String(header, 13, tokenLength, StandardCharsets.UTF_8));
        setKeyVersion(ByteCodec.decodeInt(new byte[] {header[tokenLength + 13], header[tokenLength + 14]}));
        setEncryptType(ByteCodec.decodeInt(new byte[] {header[tokenLength + 15]}));
    }

    @Override
    public byte[] render() throws SecurityKeyException {
        if (getEntryBytes() != null) {
            return getEntryBytes();
        }
        if (!StringUtil.hasValue(getKeyToken())) {
            throw new SecurityKeyException("keyToken must have value", 181);
        }
        byte[] token = getKeyToken().getBytes(StandardCharsets.UTF_8);
        int headerLength = token.length + 16;
        byte[] header = new byte[headerLength];
        System.arraycopy(ByteCodec.encodeShort((short) headerLength), 0, header, 0, 2);
        System.arraycopy(ByteCodec.encodeShort((short) getVersion()), 0, header, 10, 2);
        header[12] = (byte) token.length;
        System.arraycopy(token, 0, header, 13, token.length);
        System.arraycopy(ByteCodec.encodeShort((short) getKeyVersion()), 0, header, token.length + 13, 2);
        header[token.length + 15] = (byte) getEncryptType();
        CRC32 crc = new CRC32();
        crc.update(header, 10, headerLength - 10);
        System.arraycopy(ByteCodec.encodeLong(crc.getValue()), 0, header, 2, 8);
        setHeaderBytes(header);
        byte[] all = header;
        if (getBody() != null) {
            all = new byte[headerLength + getBody().length];
            System.arraycopy(header, 0, all, 0, headerLength);
            System.arraycopy(getBody(), 0, all, headerLength, getBody().length);
        }
        setEntryBytes(all);
        return all;
    }
}
