package com.vivo.seckeysdk.utils;

import com.vivo.seckeysdk.entry.CryptoEntry;
import com.vivo.seckeysdk.entry.ProtocolHeader;
import com.vivo.seckeysdk.entry.ProtocolPackageCodec;

/**
 * A package of the SDK back-end (protocol version 1): the key name as token, the key version, the
 * package type (5 AES, 7 RSA, 9 signature, 17 hash...) and the cipher data.
 */
public final class ProtocolPackage {

    private final String keyToken;
    private final int keyVersion;
    private final int type;
    private final byte[] data;

    public ProtocolPackage(String keyToken, int keyVersion, int type, byte[] data) {
        this.keyToken = keyToken;
        this.keyVersion = keyVersion;
        this.type = type;
        this.data = data;
    }

    /** Parses a package; a bad header or a missing token or body fails with code 150/151. */
    public static ProtocolPackage buildProtocolPackage(byte[] bytes) throws SecurityKeyException {
        if (bytes == null) {
            throw new SecurityKeyException("invalid input params!", 103);
        }
        CryptoEntry entry = ProtocolPackageCodec.parseEntry(bytes);
        ProtocolHeader header = entry.getHeader();
        // getCipherMode reads the token with startsWith, so a missing or empty one is rejected
        // here with 150.
        if (header == null || header.getKeyToken() == null || header.getKeyToken().isEmpty()) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        if (entry.getBody() == null) {
            throw new SecurityKeyException("crypto body problem", 151);
        }
        // The header's encrypt type becomes this package's type.
        return new ProtocolPackage(header.getKeyToken(), header.getKeyVersion(), header.getEncryptType(), entry.getBody());
    }

    private CryptoEntry toEntry(boolean withBody) throws SecurityKeyException {
        // A new protocol-version-1 entry is built from this package's fields on every call.
        CryptoEntry entry = ProtocolPackageCodec.createEntry(1);
        entry.setKeyToken(keyToken);
        entry.setKeyVersion(keyVersion);
        entry.setEncryptType(type);
        // Without a body the entry holds only the header, which is what getHeaderbytes needs.
        if (withBody) {
            entry.setBody(data);
        }
        // Rendering happens before the callers read the entry's bytes.
        entry.render();
        return entry;
    }

    /** The whole package. */
    public byte[] getbytes() throws SecurityKeyException {
        return toEntry(true).getEntryBytes();
    }

    /** The header alone. */
    public byte[] getHeaderbytes() throws SecurityKeyException {
        return toEntry(false).getHeaderBytes();
    }

    public String getKeyToken() {
        return keyToken;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * This is the same array as getData; neither accessor makes a copy.
     */
    public byte[] getCipherData() {
        return data;
    }

    /**
     * The back-end that made the package, from its key name: the SDK's keys ("jnisgmain...") give 4
     * (SDK), the fixed key 6, any other key one of the platform (2, TEE).
     */
    public int getCipherMode() {
        // Prefixes are case-sensitive and checked in this order: "jnisgmain1" gives 4,
        // "fixedKey@a" gives 6, "abc" gives 2.
        if (keyToken.startsWith("jnisgmain")) {
            return 4;
        }
        if (keyToken.startsWith("fixedKey@")) {
            return 6;
        }
        return 2;
    }
}
