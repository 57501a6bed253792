/*
 * Reads and writes version 3 protocol entries. parseHeader walks the header bytes field by field,
 * checking the length before each read and throwing code 150 when the header is short. render
 * builds the header from the token, key version, encrypt type and three optional extends of up to
 * 255 bytes each. It fills in the length and a CRC32 of everything after the checksum, then
 * appends the body. The result is kept as the entry bytes, and later render calls return it
 * unchanged.
 */
package com.vivo.seckeysdk.entry;

import com.vivo.seckeysdk.utils.Logger;
import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.security.protocol.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

/**
 * Entry of protocol version 3. Header layout:
 * length(2) | crc32(8) | version(2) | tokenLength(1) | token | keyVersion(2) | encryptType(1) |
 * extend1Length(1) | extend1 | extend2Length(1) | extend2 | extend3Length(1) | extend3
 */
public final class CryptoMessage
  extends CryptoEntryBase
{
  /**
   * Optional extra header fields. Each is written as a one-byte length followed by its bytes, and
   * null is written as empty.
   */
  private byte[] extend1;
  private byte[] extend2;
  private byte[] extend3;
  
  public CryptoMessage() {}
  
  public CryptoMessage(byte ignored)
  {
    super((byte) 0);
  }
  
  public CryptoMessage(byte[] data)
    throws SecurityKeyException
  {
    super(data);
  }
  
  public final int getVersion()
  {
    return 3;
  }
  
  /**
   * Returns the stored array itself, so a caller changing it changes this entry.
   */
  public final byte[] getExtend1()
  {
    return this.extend1;
  }
  
  public final byte[] getExtend2()
  {
    return this.extend2;
  }
  
  public final byte[] getExtend3()
  {
    return this.extend3;
  }
  
  @Override
  protected final void parseHeader()
    throws SecurityKeyException
  {
    // Rejects any header whose version field isn't 3, with code 181.
    int version = getHeaderVersion();
    if (version != getVersion()) {
      throw new SecurityKeyException("Unsupported version of:" + version + " for this Header + " + CryptoMessage.class, 181);
    }
    byte[] headerBytes = getHeaderBytes();
    // 13 bytes cover the fixed prefix: length (2), checksum (8), version (2) and token length (1).
    if (headerBytes.length < 13) {
      throw new SecurityKeyException("crypto header problem", 150);
    }
    // The token length is a single unsigned byte, so it is 0 to 255.
    int tokenLength = ByteCodec.decodeInt(new byte[] { headerBytes[12] });
    byte[] tokenBytes = new byte[tokenLength];
    // Makes sure the whole token lies inside the header before copying it from offset 13.
    if (headerBytes.length < tokenLength + 13) {
      throw new SecurityKeyException("crypto header problem", 150);
    }
    System.arraycopy(headerBytes, 13, tokenBytes, 0, tokenLength);
    try
    {
      setKeyToken(new String(tokenBytes, "UTF-8"));
    }
    catch (UnsupportedEncodingException e)
    {
      Logger.error("SecurityKey", "Error: " + e.getMessage(), e);
    }
    byte[] keyVersionBytes = new byte[2];
    // The key version takes the 2 bytes right after the token.
    if (headerBytes.length < tokenLength + 13 + 2) {
      throw new SecurityKeyException("crypto header problem", 150);
    }
    System.arraycopy(headerBytes, tokenLength + 13, keyVersionBytes, 0, 2);
    setKeyVersion(ByteCodec.decodeInt(keyVersionBytes));
    byte[] encryptTypeBytes = new byte[1];
    // With token "ab" (length 2), the key version is at 15-16 and the encrypt type at 17, so at
    // least 19 bytes are needed.
    if (headerBytes.length < tokenLength + 15 + 2) {
      throw new SecurityKeyException("crypto header problem", 150);
    }
    System.arraycopy(headerBytes, tokenLength + 15, encryptTypeBytes, 0, 1);
    setEncryptType(ByteCodec.decodeInt(encryptTypeBytes));
    // The check above also covers the extend1 length byte at tokenLength + 16.
    int extend1Length = ByteCodec.decodeInt(new byte[] { headerBytes[tokenLength + 16] });
    byte[] extend1Bytes = new byte[extend1Length];
    // Each check covers the whole extend and the length byte after it.
    if (headerBytes.length < tokenLength + 18 + extend1Length) {
      throw new SecurityKeyException("crypto header problem", 150);
    }
    System.arraycopy(headerBytes, tokenLength + 17, extend1Bytes, 0, extend1Length);
    // The extend1 array is kept as parsed. Its length can be 0, which gives an empty array.
    this.extend1 = extend1Bytes;
    // extend2's length byte follows extend1 directly. For token "ab" and an empty extend1, it is
    // at offset 2 + 17 + 0 = 19.
    int extend2Length = ByteCodec.decodeInt(new byte[] { headerBytes[tokenLength + 17 + extend1Length] });
    byte[] extend2Bytes = new byte[extend2Length];
    if (headerBytes.length < tokenLength + 19 + extend1Length + extend2Length) {
      throw new SecurityKeyException("crypto header problem", 150);
    }
    System.arraycopy(headerBytes, tokenLength + 18 + extend1Length, extend2Bytes, 0, extend2Length);
    this.extend2 = extend2Bytes;
    int extend3Length = ByteCodec.decodeInt(new byte[] { headerBytes[tokenLength + 18 + extend1Length + extend2Length] });
    byte[] extend3Bytes = new byte[extend3Length];
    // extend3 ends the header. It must fit entirely inside it, and nothing after it is read.
    if (headerBytes.length < tokenLength + 19 + extend1Length + extend2Length + extend3Length) {
      throw new SecurityKeyException("crypto header problem", 150);
    }
    System.arraycopy(headerBytes, tokenLength + 19 + extend1Length + extend2Length, extend3Bytes, 0, extend3Length);
    this.extend3 = extend3Bytes;
  }
  
  @Override
  public final byte[] render()
    throws SecurityKeyException
  {
    // Once entry bytes exist, from an earlier render or from parsing, they are returned without
    // rebuilding, so later setter calls don't show up in the output.
    if (getEntryBytes() != null) {
      return getEntryBytes();
    }
    // A header without a token can't be rendered. Code 181 is thrown before any bytes are built.
    if (!StringUtils.hasText(getKeyToken())) {
      throw new SecurityKeyException("keyToken must have value", 181);
    }
    byte[] versionBytes = ByteCodec.encodeShort((short)getVersion());
    String keyToken = getKeyToken();
    byte[] tokenBytes = new byte[0];
    try
    {
      tokenBytes = keyToken.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      Logger.error("SecurityKey", "Error: " + e.getMessage(), e);
    }
    // The token length is stored in one byte, which parseHeader reads back as an unsigned value.
    byte[] tokenLengthBytes = { (byte)tokenBytes.length };
    byte[] keyVersionBytes = ByteCodec.encodeShort((short)getKeyVersion());
    byte[] encryptTypeBytes = { (byte)getEncryptType() };
    // Nulls become empty arrays so that all three length bytes are always written, which
    // parseHeader needs to read the header.
    if (this.extend1 == null) {
      this.extend1 = new byte[0];
    }
    if (this.extend2 == null) {
      this.extend2 = new byte[0];
    }
    if (this.extend3 == null) {
      this.extend3 = new byte[0];
    }
    // Each extend's length must fit the single length byte written before it.
    if (this.extend1.length >= 256) {
      throw new SecurityKeyException("extend1.length cannot >=256", 181);
    }
    if (this.extend2.length >= 256) {
      throw new SecurityKeyException("extend2.length cannot >=256", 181);
    }
    if (this.extend3.length >= 256) {
      throw new SecurityKeyException("extend3.length cannot >=256", 181);
    }
    byte[] extend1LengthBytes = { (byte)this.extend1.length };
    byte[] extend2LengthBytes = { (byte)this.extend2.length };
    byte[] extend3LengthBytes = { (byte)this.extend3.length };
    // Header size is the 13-byte prefix plus token, key version (2), encrypt type (1), and each
    // extend with its length byte. For token "ab" and empty extends this gives 2 + 13 + 2 + 1 + 1
    // + 1 + 1 = 21.
    int headerLength = tokenBytes.length + 13 + 2 + 1 + 1 + this.extend1.length + 1 + this.extend2.length + 1 + this.extend3.length;
    byte[] result = new byte[headerLength];
    // The header size goes in the first 2 bytes. Bytes 2 to 9 stay zero until the checksum is
    // written below.
    System.arraycopy(ByteCodec.encodeShort((short)headerLength), 0, result, 0, 2);
    System.arraycopy(versionBytes, 0, result, 10, 2);
    System.arraycopy(tokenLengthBytes, 0, result, 12, 1);
    System.arraycopy(tokenBytes, 0, result, 13, tokenBytes.length);
    System.arraycopy(keyVersionBytes, 0, result, tokenBytes.length + 13, 2);
    System.arraycopy(encryptTypeBytes, 0, result, tokenBytes.length + 15, 1);
    System.arraycopy(extend1LengthBytes, 0, result, tokenBytes.length + 16, 1);
    System.arraycopy(this.extend1, 0, result, tokenBytes.length + 17, this.extend1.length);
    System.arraycopy(extend2LengthBytes, 0, result, tokenBytes.length + 17 + this.extend1.length, 1);
    System.arraycopy(this.extend2, 0, result, tokenBytes.length + 18 + this.extend1.length, this.extend2.length);
    System.arraycopy(extend3LengthBytes, 0, result, tokenBytes.length + 18 + this.extend1.length + this.extend2.length, 1);
    System.arraycopy(this.extend3, 0, result, tokenBytes.length + 19 + this.extend1.length + this.extend2.length, this.extend3.length);
    // the checksum covers everything after the length and checksum fields
    int checkedLength = headerLength - 10;
    // For the 21-byte example, the checksum covers the 11 bytes from offset 10 to the end.
    byte[] checkedBytes = new byte[checkedLength];
    System.arraycopy(result, 10, checkedBytes, 0, checkedLength);
    CRC32 crc = new CRC32();
    crc.update(checkedBytes);
    // A CRC32 value uses only the low 32 bits of the long, so in the 8-byte field the first four
    // bytes are always zero.
    System.arraycopy(ByteCodec.encodeLong(crc.getValue()), 0, result, 2, 8);
    // The header bytes are stored alone, before the body is appended.
    setHeaderBytes(result);
    byte[] body = getBody();
    // With no body, the entry consists of the header alone.
    if (body != null)
    {
      byte[] entryBytes = new byte[body.length + headerLength];
      System.arraycopy(result, 0, entryBytes, 0, headerLength);
      System.arraycopy(body, 0, entryBytes, headerLength, body.length);
      result = entryBytes;
    }
    setEntryBytes(result);
    return result;
  }
  
  public final void setExtend1(byte[] extend1)
  {
    this.extend1 = extend1;
  }
  
  public final void setExtend2(byte[] extend2)
  {
    this.extend2 = extend2;
  }
  
  public final void setExtend3(byte[] extend3)
  {
    this.extend3 = extend3;
  }
}
