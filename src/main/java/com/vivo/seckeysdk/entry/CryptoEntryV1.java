/*
 * Adapts the security protocol's version-1 entry to this SDK's entry and error codes. Parsing
 * first runs the base length and CRC checks. Then parseHeader rejects any version but 1 and lets a
 * protocol entry read the token, key version and encrypt type from the header bytes. render builds
 * the package through a fresh protocol entry from the fields set here and keeps its header and
 * entry bytes.
 */
package com.vivo.seckeysdk.entry;

import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.security.protocol.exception.CryptoEntryParseException;
import com.vivo.security.protocol.utils.StringUtils;

/**
 * Entry of protocol version 1 for this SDK's callers. The format is the security SDK's
 * {@link com.vivo.security.protocol.CryptoEntryV1}, which reads and writes it here; its failures
 * become this SDK's codes (150 bad header, 181 wrong version or no token).
 */
public final class CryptoEntryV1 extends CryptoEntryBase {

    public CryptoEntryV1(byte ignored) {
        super(ignored);
    }

    public CryptoEntryV1(byte[] data) throws SecurityKeyException {
        super(data);
    }

    public int getVersion() {
        return com.vivo.security.protocol.CryptoEntryV1.SUPPORTED_PROTOCOL_VERSION;
    }

    @Override
    protected void parseHeader() throws SecurityKeyException {
        int version = getHeaderVersion();
        // The version is checked before the protocol parse, so a wrong version fails with 181
        // rather than the 150 given for any parse failure below.
        if (version != getVersion()) {
            throw new SecurityKeyException("Unsupported version of:" + version + " for this Header + " + CryptoEntryV1.class, 181);
        }
        com.vivo.security.protocol.CryptoEntry header;
        try {
            header = new com.vivo.security.protocol.CryptoEntryV1(getHeaderBytes(), false);
        } catch (CryptoEntryParseException e) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        setKeyToken(header.getKeyToken());
        setKeyVersion(header.getKeyVersion());
        setEncryptType(header.getEncryptType());
    }

    @Override
    public byte[] render() throws SecurityKeyException {
        // Stored bytes win, so setters called after a parse or a first render do not change the
        // output.
        if (getEntryBytes() != null) {
            return getEntryBytes();
        }
        if (!StringUtils.hasText(getKeyToken())) {
            throw new SecurityKeyException("keyToken must have value", 181);
        }
        com.vivo.security.protocol.CryptoEntry entry = new com.vivo.security.protocol.CryptoEntryV1(false);
        entry.setKeyToken(getKeyToken());
        entry.setKeyVersion(getKeyVersion());
        entry.setEncryptType(getEncryptType());
        entry.setBody(getBody());
        byte[] all = entry.render();
        setHeaderBytes(entry.getHeaderBytes());
        setEntryBytes(all);
        return all;
    }
}
