/*
 * Declares an entry made of a header and a body, where the header carries a key token, a key
 * version and an encrypt type. render produces the serialized bytes, and the header and
 * whole-entry bytes are exposed through their own getters.
 */
package com.vivo.seckeysdk.entry;

import com.vivo.seckeysdk.utils.SecurityKeyException;

public abstract interface CryptoEntry
{
  public abstract byte[] getBody();
  
  public abstract byte[] getEntryBytes();
  
  public abstract int getEncryptType();
  
  public abstract ProtocolHeader getHeader();
  
  public abstract byte[] getHeaderBytes();
  
  public abstract String getKeyToken();
  
  public abstract int getKeyVersion();
  
  public abstract byte[] render()
    throws SecurityKeyException;
  
  public abstract void setBody(byte[] body);
  
  public abstract void setEncryptType(int encryptType);
  
  public abstract void setKeyToken(String keyToken);
  
  public abstract void setKeyVersion(int keyVersion);
}
