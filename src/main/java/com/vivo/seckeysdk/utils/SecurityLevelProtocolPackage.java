/*
 * Parses a Base64 security-level entry into an object that exposes a cipher mode, a name and a
 * payload. Both builders decode the string with NO_PADDING | NO_WRAP and pass the bytes and a tag
 * to the private constructor. The constructor checks a CRC32, version 1, the tag, and that the
 * embedded package name equals the Context's package, throwing SecurityKeyException on any
 * failure. getCipherModeForMethod caches parsed method entries in a static, unsynchronized map and
 * returns 4 when parsing fails.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.util.Base64;

import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.entry.ByteCodec;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.zip.CRC32;

public final class SecurityLevelProtocolPackage {
    public static String tagForConstructor = "forConstructor";
    public static String tagForMethod = "forMethod";
    /**
     * Keyed by the raw Base64 text, and entries are never removed. Only successful parses are
     * stored, because a failure throws before put. A cached entry is returned whatever Context is
     * passed later, so the package-name check runs only on the first call for each string.
     */
    private static HashMap<String, SecurityLevelProtocolPackage> packageCache = new HashMap<>();
    String charset = "UTF-8";
    private int cipherMode;
    private Context context;
    private byte[] entryBytes = null;
    /**
     * The constructor always sets this to true, so the CRC check always runs.
     */
    private boolean headerCheckEnabled = true;
    /**
     * The defaults "" and an empty payload remain when the entry ends before those fields.
     */
    private String name = "";
    private byte[] payload = new byte[0];

    /**
     * Same constants as SDKCipherConfig.ProtectionThreadMode. getProtectionModeName uses plain
     * ints that match these ordinals.
     */
    public enum ProtectionThreadMode {
        NONE,
        SDK_PROTECTION,
        APP_PROTECTION,
        END
    }

    /**
     * The first call for an entryBody parses it and later calls reuse the result. Only
     * SecurityKeyException is caught, so any other exception reaches the caller.
     */
    public static int getCipherModeForMethod(Context context, String entryBody) {
        try {
            SecurityLevelProtocolPackage pp = packageCache.get(entryBody);
            if (pp == null) {
                pp = buildProtocolPackageForMethod(context, entryBody);
                packageCache.put(entryBody, pp);
            }
            int cipherMode = pp.cipherMode;
            Logger.info("SecurityKey", "resetVivoCipher buildProtocolPackageForMethod cipherMode=" + cipherMode + ",mode=" + SecurityKeyCipher.modeToString(cipherMode));
            return cipherMode;
        } catch (SecurityKeyException e) {
            Logger.error("SecurityKey", "Error: " + e.getMessage(), e);
            return 4;
        }
    }

    private static SecurityLevelProtocolPackage createPackage(Context contextClass, byte[] entry, String tag) throws SecurityKeyException {
        return new SecurityLevelProtocolPackage(contextClass, entry, tag);
    }

    /**
     * Malformed Base64 becomes a
     * SecurityKeyException with code -1000.
     */
    public static SecurityLevelProtocolPackage buildProtocolPackageForConstructor(Context contextClass, String entryBody) throws SecurityKeyException {
        try {
            // Unlike the method variant, this result is not cached, and each call parses again.
            return createPackage(contextClass, Base64.decode(entryBody, Base64.NO_PADDING | Base64.NO_WRAP), tagForConstructor);
        } catch (IllegalArgumentException e) {
            Logger.error("SecurityKey", "Error: " + e.getMessage(), e);
            throw new SecurityKeyException(e.getMessage(), -1000);
        }
    }

    /**
     * Decodes the same way as the constructor variant but checks the method tag. It is reached
     * only through getCipherModeForMethod.
     */
    private static SecurityLevelProtocolPackage buildProtocolPackageForMethod(Context contextClass, String entryBody) throws SecurityKeyException {
        try {
            return createPackage(contextClass, Base64.decode(entryBody, Base64.NO_PADDING | Base64.NO_WRAP), tagForMethod);
        } catch (IllegalArgumentException e) {
            Logger.error("SecurityKey", "Error: " + e.getMessage(), e);
            throw new SecurityKeyException(e.getMessage(), -1000);
        }
    }

    // Layout: 4-byte header length, 8-byte CRC32 of the rest, 2-byte version, 4-byte cipher mode,
    // then one-byte length-prefixed fields (tag, package name, third package name, name, payload, extension).
    private SecurityLevelProtocolPackage(Context contextClass, byte[] entry, String tag) throws SecurityKeyException {
        // An empty or null entry fails with code 1000 before any byte is read.
        if (entry == null || entry.length == 0) {
            throw new SecurityKeyException("Entry body must not be empty", 1000);
        }
        this.context = contextClass;
        this.entryBytes = entry;
        this.headerCheckEnabled = true;
        byte[] headersLen = new byte[4];
        System.arraycopy(entry, 0, headersLen, 0, 4);
        // This value is only checked to be positive and no larger than the entry. Later offsets do
        // not depend on it.
        int headerLength = ByteCodec.decodeInt(headersLen);
        if (headerLength <= 0) {
            throw new SecurityKeyException("Illegal header length:" + headerLength, 181);
        } else if (this.entryBytes.length >= headerLength) {
            if (this.headerCheckEnabled) {
                byte[] headers = this.entryBytes;
                if (headers == null) {
                    throw new SecurityKeyException("The haeder bytes must not be empty", 181);
                }
                // The 8-byte checksum at offsets 4 to 11 covers every byte from offset 12 to the
                // end of the entry, not just up to the header length. For example, in a 40-byte
                // entry it covers the last 28 bytes.
                byte[] headersCheckSum = new byte[8];
                byte[] headerPayload = new byte[(headers.length - 12)];
                System.arraycopy(headers, 4, headersCheckSum, 0, 8);
                byte[] bArr = this.entryBytes;
                System.arraycopy(bArr, 12, headerPayload, 0, bArr.length - 12);
                long uInt = ByteCodec.decodeLong(headersCheckSum);
                CRC32 crc32 = new CRC32();
                crc32.update(headerPayload);
                long checkSum = crc32.getValue();
                // A mismatch throws code 1000, and the message carries both the stored and the
                // computed value.
                if (uInt != checkSum) {
                    throw new SecurityKeyException("头数据校验不成功，头部校验和为：" + uInt + ",计算校验和为：" + checkSum, 1000);
                }
            }
            try {
                byte[] versions = new byte[2];
                System.arraycopy(this.entryBytes, 12, versions, 0, 2);
                // Bytes 12 and 13 must decode to 1, otherwise code 181.
                int currentVersion = ByteCodec.decodeInt(versions);
                if (currentVersion != 1) {
                    throw new SecurityKeyException("Unsupported version of:" + currentVersion + " for this Header + " + getClass(), 181);
                } else if (this.entryBytes.length < 17) {
                    throw new SecurityKeyException("crypto header problem", 150);
                } else {
                    // The cipher mode occupies bytes 14 to 17. The tag-length byte at 18 begins
                    // the chain of one-byte-length fields, each of which starts right after the
                    // previous field.
                    byte[] cipherModeByTes = new byte[4];
                    System.arraycopy(this.entryBytes, 14, cipherModeByTes, 0, 4);
                    this.cipherMode = Integer.valueOf(ByteCodec.decodeInt(cipherModeByTes)).intValue();
                    // With tag length t, the tag sits at 19 to 18+t and the package-name length at
                    // 19+t. For example, "forMethod" gives t = 9, so the length byte is at 28. A
                    // package name of length 11 then fills 29 to 39, and the third-name length
                    // byte is at 40.
                    Integer tagLenBytes = Integer.valueOf(ByteCodec.decodeInt(new byte[]{this.entryBytes[18]}));
                    byte[] tagBytes = new byte[tagLenBytes.intValue()];
                    if (this.entryBytes.length < tagLenBytes.intValue() + 18) {
                        throw new SecurityKeyException("crypto header problem", 150);
                    }
                    System.arraycopy(this.entryBytes, 19, tagBytes, 0, tagLenBytes.intValue());
                    String actualTag = new String(tagBytes, this.charset);
                    // The tag must equal the builder's tag, so each builder refuses entries made
                    // for the other (code 181).
                    if (tag.equals(actualTag)) {
                        Integer packageNameLenBytes = Integer.valueOf(ByteCodec.decodeInt(new byte[]{this.entryBytes[tagLenBytes.intValue() + 19]}));
                        byte[] packageNameBytes = new byte[packageNameLenBytes.intValue()];
                        if (this.entryBytes.length < packageNameLenBytes.intValue() + 19) {
                            throw new SecurityKeyException("crypto header problem", 150);
                        }
                        System.arraycopy(this.entryBytes, tagLenBytes.intValue() + 20, packageNameBytes, 0, packageNameLenBytes.intValue());
                        String protocolPackageName = new String(packageNameBytes, this.charset);
                        // Binds the entry to the running app: the embedded name must equal
                        // Context.getPackageName(), otherwise code 181.
                        String connPackageName = this.context.getPackageName();
                        if (connPackageName.equals(protocolPackageName)) {
                            Integer thirdPackageNameLenBytes = Integer.valueOf(ByteCodec.decodeInt(new byte[]{this.entryBytes[tagLenBytes.intValue() + 20 + packageNameLenBytes.intValue()]}));
                            byte[] thirdPkgNameBytes = new byte[thirdPackageNameLenBytes.intValue()];
                            if (this.entryBytes.length < tagLenBytes.intValue() + 21 + packageNameLenBytes.intValue() + thirdPackageNameLenBytes.intValue()) {
                                throw new SecurityKeyException("crypto header problem", 150);
                            }
                            System.arraycopy(this.entryBytes, tagLenBytes.intValue() + 21 + packageNameLenBytes.intValue(), thirdPkgNameBytes, 0, thirdPackageNameLenBytes.intValue());
                            // The third package name is decoded but not kept. Its length still
                            // advances the offset.
                            new String(thirdPkgNameBytes, this.charset);
                            int nextParseIndex = tagLenBytes.intValue() + 21 + packageNameLenBytes.intValue() + thirdPackageNameLenBytes.intValue();
                            // Name, payload and extension are optional in order. Once the offset
                            // reaches the end of the entry, parsing stops and the remaining fields
                            // keep their defaults.
                            if (nextParseIndex < this.entryBytes.length) {
                                Integer nameLenBytes = Integer.valueOf(ByteCodec.decodeInt(new byte[]{this.entryBytes[nextParseIndex]}));
                                byte[] nameBytes = new byte[nameLenBytes.intValue()];
                                if (this.entryBytes.length < tagLenBytes.intValue() + 21 + packageNameLenBytes.intValue() + thirdPackageNameLenBytes.intValue() + nameLenBytes.intValue()) {
                                    throw new SecurityKeyException("crypto header problem", 150);
                                }
                                System.arraycopy(this.entryBytes, tagLenBytes.intValue() + 22 + packageNameLenBytes.intValue() + thirdPackageNameLenBytes.intValue(), nameBytes, 0, nameLenBytes.intValue());
                                this.name = new String(nameBytes, this.charset);
                                int nextParseIndex2 = tagLenBytes.intValue() + 22 + packageNameLenBytes.intValue() + thirdPackageNameLenBytes.intValue() + nameLenBytes.intValue();
                                if (nextParseIndex2 < this.entryBytes.length) {
                                    Integer payloadLenBytes = Integer.valueOf(ByteCodec.decodeInt(new byte[]{this.entryBytes[nextParseIndex2]}));
                                    byte[] payloadBytes = new byte[payloadLenBytes.intValue()];
                                    if (this.entryBytes.length < tagLenBytes.intValue() + 22 + packageNameLenBytes.intValue() + thirdPackageNameLenBytes.intValue() + nameLenBytes.intValue() + payloadLenBytes.intValue()) {
                                        throw new SecurityKeyException("crypto header problem", 150);
                                    }
                                    System.arraycopy(this.entryBytes, tagLenBytes.intValue() + 23 + packageNameLenBytes.intValue() + thirdPackageNameLenBytes.intValue() + nameLenBytes.intValue(), payloadBytes, 0, payloadLenBytes.intValue());
                                    this.payload = payloadBytes;
                                    int nextParseIndex3 = tagLenBytes.intValue() + 23 + packageNameLenBytes.intValue() + thirdPackageNameLenBytes.intValue() + nameLenBytes.intValue() + payloadLenBytes.intValue();
                                    if (nextParseIndex3 < this.entryBytes.length) {
                                        Integer extLenBytes = Integer.valueOf(ByteCodec.decodeInt(new byte[]{this.entryBytes[tagLenBytes.intValue() + 23 + packageNameLenBytes.intValue() + thirdPackageNameLenBytes.intValue() + nameLenBytes.intValue() + payloadLenBytes.intValue()]}));
                                        byte[] extBytes = new byte[extLenBytes.intValue()];
                                        if (this.entryBytes.length < tagLenBytes.intValue() + 23 + packageNameLenBytes.intValue() + thirdPackageNameLenBytes.intValue() + nameLenBytes.intValue() + payloadLenBytes.intValue() + extLenBytes.intValue()) {
                                            throw new SecurityKeyException("crypto header problem", 150);
                                        }
                                        // The extension bytes are copied but not stored anywhere.
                                        System.arraycopy(this.entryBytes, tagLenBytes.intValue() + 24 + packageNameLenBytes.intValue() + thirdPackageNameLenBytes.intValue() + nameLenBytes.intValue() + payloadLenBytes.intValue(), extBytes, 0, extLenBytes.intValue());
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        throw new SecurityKeyException("Unsupported protocol_packageName of:" + protocolPackageName + " for this Header + " + getClass() + ",expected to be app_packageName=" + connPackageName + ", but " + protocolPackageName, 181);
                    }
                    throw new SecurityKeyException("Unsupported tag=" + actualTag + " for this Header + " + getClass(), 181);
                }
            } catch (UnsupportedEncodingException e) {
                Logger.error("SecurityKey", "Error: " + e.getMessage(), e);
            }
        } else {
            // A header length larger than the entry throws code 181.
            throw new SecurityKeyException("Header length great than entry length,entry length:" + this.entryBytes.length + ",header length:" + headerLength, 181);
        }
    }

    public final int getCipherMode() {
        return this.cipherMode;
    }

    public final String getName() {
        return this.name;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    /**
     * Maps 0 to NONE, 1 to SDK_PROTECTION and 2 to APP_PROTECTION, matching the enum ordinals. Any
     * other value, including END's 3, gives "UNKNOWN".
     */
    public static String getProtectionModeName(int protectionMode) {
        if (protectionMode == 0) {
            return "NONE";
        }
        if (protectionMode != 1) {
            return protectionMode != 2 ? "UNKNOWN" : "APP_PROTECTION";
        }
        return "SDK_PROTECTION";
    }
}
