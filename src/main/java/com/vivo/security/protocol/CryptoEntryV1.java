/*
 * Reads and writes version-1 headers. After the base class checks length and CRC, doParse checks
 * the version and pulls out the length-prefixed UTF-8 key token, the two-byte key version and the
 * one-byte encrypt type. render lays out the same fields, writes the CRC of bytes 10 onward into
 * bytes 2 to 9, and appends any body. Parsed or rendered entries keep their bytes, so later render
 * calls return them as they are.
 */
package com.vivo.security.protocol;

import com.vivo.security.protocol.exception.CryptoEntryParseException;
import com.vivo.security.protocol.utils.NumericUtils;
import com.vivo.security.protocol.utils.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Entry of protocol version 1. Header layout:
 * length(2) | crc32(8) | version(2) | tokenLength(1) | token | keyVersion(2) | encryptType(1)
 */
public class CryptoEntryV1 extends AbstractCryptoEntry {

    public static final int SUPPORTED_PROTOCOL_VERSION = 1;

    public CryptoEntryV1() {
    }

    public CryptoEntryV1(boolean wave) {
        super(wave);
    }

    public CryptoEntryV1(byte[] bytes) {
        super(bytes);
    }

    public CryptoEntryV1(byte[] bytes, boolean wave) {
        super(bytes, wave);
    }

    @Override
    public int getSupportedProtocolVersion() {
        return SUPPORTED_PROTOCOL_VERSION;
    }

    @Override
    protected void doParse() {
        int pv = parseProtocolVersion();
        if (pv != getSupportedProtocolVersion()) {
            throw new CryptoEntryParseException("Unsupported version of:" + pv + " for this Header + " + getClass());
        }
        byte[] header = getHeaderBytes();
        // Index 12 holds the token length, and the base only guarantees 12 bytes.
        if (header.length < 13) {
            throw new CryptoEntryParseException("Header too short for " + getClass());
        }
        int len = NumericUtils.bytesToInt(new byte[] {header[12]});
        // The token plus key version and encrypt type must fit. For example, a 9-byte token needs
        // at least 25 bytes, which is exactly what render writes for it.
        if (header.length < 13 + len + 3) {
            throw new CryptoEntryParseException("Invalid token length:" + len + " for header length:" + header.length);
        }
        setKeyToken(new String(header, 13, len, StandardCharsets.UTF_8));
        setKeyVersion(NumericUtils.bytesToInt(new byte[] {header[13 + len], header[14 + len]}));
        setEncryptType(NumericUtils.bytesToInt(new byte[] {header[15 + len]}));
    }

    @Override
    public byte[] render() {
        if (getEntryBytes() != null) {
            return getEntryBytes();
        }
        if (!StringUtils.hasText(getKeyToken())) {
            throw new IllegalArgumentException("keyToken must have value");
        }
        byte[] token = getKeyToken().getBytes(StandardCharsets.UTF_8);
        // There are 16 fixed bytes: length 2, CRC 8, version 2, token length 1, key version 2 and
        // encrypt type 1.
        int headerLength = 16 + token.length;
        byte[] header = new byte[headerLength];
        System.arraycopy(NumericUtils.shortToBytes((short) headerLength), 0, header, 0, 2);
        System.arraycopy(NumericUtils.shortToBytes((short) getSupportedProtocolVersion()), 0, header, 10, 2);
        header[12] = (byte) token.length;
        System.arraycopy(token, 0, header, 13, token.length);
        System.arraycopy(NumericUtils.shortToBytes((short) getKeyVersion()), 0, header, 13 + token.length, 2);
        header[15 + token.length] = (byte) getEncryptType();
        CRC32 crc = new CRC32();
        // The CRC is computed after every field is in place. Bytes 2 to 9 are still zero but lie
        // outside the covered range, which matches the base constructor's check.
        crc.update(header, 10, headerLength - 10);
        System.arraycopy(NumericUtils.longToBytes(crc.getValue()), 0, header, 2, 8);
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
