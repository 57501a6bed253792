package com.vivo.security.protocol;

import com.vivo.security.protocol.exception.CryptoEntryParseException;
import com.vivo.security.protocol.utils.NumericUtils;

import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Base of the protocol versions. Every header starts with length(2) | crc32(8) | version(2); the
 * CRC covers the header bytes after it. Parsing splits the package into header and body, checks
 * the CRC and hands the version-specific fields to {@link #doParse()}.
 */
public abstract class AbstractCryptoEntry implements CryptoEntry, CryptoHeader {

    /**
     * The header's own copy; entryBytes keeps the caller's whole array.
     */
    private byte[] headerBytes;
    private byte[] body;
    private byte[] entryBytes;
    private String keyToken;
    private int keyVersion;
    private int encryptType;
    /** Whether the package belongs to the wave (signing) variant of the protocol. */
    private boolean wave;

    protected AbstractCryptoEntry() {
    }

    protected AbstractCryptoEntry(boolean wave) {
        this.wave = wave;
    }

    protected AbstractCryptoEntry(byte[] bytes) {
        // Parsing without a flag assumes the wave variant, while the no-argument constructor
        // leaves wave false.
        this(bytes, true);
    }

    /** Parses a whole package (header and body). */
    protected AbstractCryptoEntry(byte[] bytes, boolean wave) {
        this.wave = wave;
        // 12 bytes is the fixed prefix: length(2), CRC(8) and version(2).
        if (bytes == null || bytes.length < 12) {
            throw new CryptoEntryParseException("crypto header problem");
        }
        // The length is unsigned 16-bit, so a header is at most 65535 bytes.
        int headerLength = NumericUtils.bytesToInt(new byte[] {bytes[0], bytes[1]});
        // Below 12 the CRC range and version would be missing; above the input there is nothing to
        // copy.
        if (headerLength < 12 || headerLength > bytes.length) {
            throw new CryptoEntryParseException("Invalid header length:" + headerLength);
        }
        headerBytes = Arrays.copyOf(bytes, headerLength);
        CRC32 crc = new CRC32();
        // The CRC covers offset 10 to the header end, e.g. 20 bytes of a 30-byte header.
        crc.update(headerBytes, 10, headerLength - 10);
        // A CRC32 fits in the low 4 of the 8 stored bytes, so the top 4 must be zero to match.
        if (crc.getValue() != NumericUtils.bytesToLong(Arrays.copyOfRange(headerBytes, 2, 10))) {
            throw new CryptoEntryParseException("crc check failed");
        }
        // A package that is only a header leaves body null, not empty.
        if (bytes.length > headerLength) {
            body = Arrays.copyOfRange(bytes, headerLength, bytes.length);
        }
        // The caller's array is kept, not copied, and V1's render returns it unchanged.
        entryBytes = bytes;
        // doParse runs inside this constructor, before a subclass's field initializers, so it may
        // only rely on state set here.
        doParse();
    }

    /** Reads the version-specific header fields from {@link #getHeaderBytes()}. */
    protected abstract void doParse();

    /** The protocol version stored at bytes 10 and 11 of the header. */
    protected int parseProtocolVersion() {
        return NumericUtils.bytesToInt(new byte[] {headerBytes[10], headerBytes[11]});
    }

    @Override
    public CryptoHeader getHeader() {
        // With no header bytes yet, before parsing or rendering, there is no header view.
        return headerBytes == null ? null : this;
    }

    @Override
    public byte[] getHeaderBytes() {
        return headerBytes;
    }

    protected void setHeaderBytes(byte[] headerBytes) {
        this.headerBytes = headerBytes;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public byte[] getEntryBytes() {
        return entryBytes;
    }

    protected void setEntryBytes(byte[] entryBytes) {
        this.entryBytes = entryBytes;
    }

    @Override
    public String getKeyToken() {
        return keyToken;
    }

    @Override
    public void setKeyToken(String keyToken) {
        this.keyToken = keyToken;
    }

    @Override
    public int getKeyVersion() {
        return keyVersion;
    }

    @Override
    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    @Override
    public int getEncryptType() {
        return encryptType;
    }

    @Override
    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }
}
