package com.vivo.seckeysdk.entry;

import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Base of the protocol versions. Every header starts with length(2) | crc32(8) | version(2); the
 * CRC covers the header bytes after it. Parsing splits the package into header and body, checks the
 * CRC (code 150 when it does not match) and hands the version-specific fields to
 * {@link #parseHeader()}.
 */
public abstract class CryptoEntryBase implements CryptoEntry, ProtocolHeader {
    private byte[] headerBytes;
    private byte[] body;
    private byte[] entryBytes;
    private String keyToken;
    private int keyVersion;
    private int encryptType;

    protected CryptoEntryBase() {
    }

    /** An empty entry to fill through the setters and render. */
    protected CryptoEntryBase(byte ignored) {
    }

    /** Parses a whole package (header and body). */
    protected CryptoEntryBase(byte[] data) throws SecurityKeyException {
        // 12 bytes is the smallest header: length 2, CRC 8 and version 2.
        if (data == null || data.length < 12) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        // The first two bytes give the whole header's length. A header length of 40 in a 100-byte
        // package leaves a 60-byte body.
        int headerLength = ByteCodec.decodeInt(new byte[] {data[0], data[1]});
        // A declared length below the fixed 12 bytes, or past the data, is rejected before any
        // copy.
        if (headerLength < 12 || headerLength > data.length) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        headerBytes = Arrays.copyOf(data, headerLength);
        CRC32 crc = new CRC32();
        // The CRC covers the version and the version-specific fields; for a header length of 40
        // that is bytes 10 to 39, 30 bytes.
        crc.update(headerBytes, 10, headerLength - 10);
        // CRC32's value fits in 32 bits but is stored in 8 bytes, so the two are compared as
        // longs.
        if (crc.getValue() != ByteCodec.decodeLong(Arrays.copyOfRange(headerBytes, 2, 10))) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        // A package that is only a header leaves body null, not empty.
        if (data.length > headerLength) {
            body = Arrays.copyOfRange(data, headerLength, data.length);
        }
        // The given array is held as it is, so render can return the parsed package unchanged.
        entryBytes = data;
        // Runs last, once headerBytes is set, so subclasses can read it.
        parseHeader();
    }

    /** Reads the version-specific header fields from {@link #getHeaderBytes()}. */
    protected abstract void parseHeader() throws SecurityKeyException;

    /** The protocol version at bytes 10 and 11 of the header. */
    protected int getHeaderVersion() throws SecurityKeyException {
        // Needs headerBytes to be set; on an entry built empty and never rendered, this throws
        // NullPointerException.
        return ByteCodec.decodeInt(new byte[] {headerBytes[10], headerBytes[11]});
    }

    @Override
    public ProtocolHeader getHeader() {
        // Null until a header has been parsed or rendered.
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
