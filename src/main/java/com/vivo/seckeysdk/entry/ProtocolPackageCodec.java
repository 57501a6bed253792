/*
 * Picks the entry class for protocol versions 1 and 3, either to build a new entry or to parse
 * received bytes. Any other version fails with code 180.
 */
package com.vivo.seckeysdk.entry;

import com.vivo.seckeysdk.utils.SecurityKeyException;

public final class ProtocolPackageCodec
{
  /**
   * Uses the single-byte constructors, which create empty entries that are filled through setters
   * before render.
   */
  public static CryptoEntry createEntry(int version)
    throws SecurityKeyException
  {
    switch (version)
    {
    default: 
      throw new SecurityKeyException("Unsupported protocol version for CryptoEntry:" + version + ": (This data is illegal ciphertext, please check!)", 180);
    case 1: 
      return new CryptoEntryV1((byte) 0);
    case 3: 
      return new CryptoMessage((byte) 0);
    }
  }
  
  public static CryptoEntry parseEntry(byte[] data)
    throws SecurityKeyException
  {
    byte[] versionBytes = new byte[2];
    // 12 bytes reach past the version field, which follows the 2-byte length and 8-byte checksum.
    if (data.length < 12) {
      throw new SecurityKeyException("crypto header problem", 150);
    }
    // bytes 10 and 11 hold the protocol version
    System.arraycopy(data, 10, versionBytes, 0, 2);
    // The 2 bytes are read big-endian, so {0x00, 0x03} selects CryptoMessage.
    int version = ByteCodec.decodeInt(versionBytes);
    switch (version)
    {
    default: 
      throw new SecurityKeyException("Unsupported protocol version for CryptoEntry:" + version + ": (This data is illegal ciphertext, please check!)", 180);
    case 1: 
      return new CryptoEntryV1(data);
    case 3: 
      return new CryptoMessage(data);
    }
  }
}
