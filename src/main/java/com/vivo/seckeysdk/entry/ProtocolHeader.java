/*
 * Read-only view of the key fields an entry's header carries.
 */
package com.vivo.seckeysdk.entry;

public abstract interface ProtocolHeader
{
  public abstract int getEncryptType();
  
  public abstract String getKeyToken();
  
  public abstract int getKeyVersion();
}
