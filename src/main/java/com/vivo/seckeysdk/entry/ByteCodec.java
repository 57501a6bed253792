/*
 * Converts between numbers and big-endian byte arrays; the protocol entries use it to read and
 * write their header fields.
 */
package com.vivo.seckeysdk.entry;

import com.vivo.seckeysdk.utils.SecurityKeyException;

/**
 * Big-endian conversions between numbers and bytes.
 */
public final class ByteCodec
{
  /**
   * Accepts 1 to 4 bytes, each added unsigned after shifting the total left by 8. For example
   * {0x01, 0x02} gives 258, and {0xFF} gives 255, not -1.
   */
  public static int decodeInt(byte[] data)
    throws SecurityKeyException
  {
    if (data.length == 0) {
      throw new SecurityKeyException("Data received  must have value", 1000);
    }
    if (data.length > 4) {
      throw new SecurityKeyException("Size of data received  must less than 4", 1000);
    }
    int length = data.length;
    int value = 0;
    for (int i = 0; i < length; i++) {
      value = value << 8 | data[i] & 0xFF;
    }
    return value;
  }
  
  /**
   * Reads exactly the first 8 bytes and ignores any bytes after them, so data needs at least 8
   * bytes.
   */
  public static long decodeLong(byte[] data)
    throws SecurityKeyException
  {
    long value = 0L;
    int i = 0;
    for (;;)
    {
      if (i < 8) {
        value = data[i] & 0xFF | value << 8;
      } else {
        return value;
      }
      i += 1;
    }
  }
  
  public static byte[] encodeLong(long value)
  {
    byte[] bytes = new byte[8];
    bytes[0] = ((byte)(int)(value >>> 56));
    bytes[1] = ((byte)(int)(value >>> 48));
    bytes[2] = ((byte)(int)(value >>> 40));
    bytes[3] = ((byte)(int)(value >>> 32));
    bytes[4] = ((byte)(int)(value >>> 24));
    bytes[5] = ((byte)(int)(value >>> 16));
    bytes[6] = ((byte)(int)(value >>> 8));
    bytes[7] = ((byte)(int)value);
    return bytes;
  }
  
  public static byte[] encodeShort(short value)
  {
    byte[] bytes = new byte[2];
    // The high byte comes first, so 3 encodes as {0x00, 0x03}.
    bytes[0] = ((byte)(value >>> 8));
    bytes[1] = ((byte)value);
    return bytes;
  }
}
