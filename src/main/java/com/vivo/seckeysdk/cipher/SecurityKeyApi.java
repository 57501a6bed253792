/*
 * Declares the operations of a security key platform: setup from a Context and a name, encrypt and
 * decrypt, wrap and unwrap, sign and verify, key fetch and removal. Each of these operations
 * reports through a VivoSecurityKeyResult, next to the platform and version names.
 */
package com.vivo.seckeysdk.cipher;

import android.content.Context;

import com.vivo.seckeysdk.platform.utils.VivoSecurityKeyResult;

public abstract interface SecurityKeyApi
{
  public abstract VivoSecurityKeyResult decrypt(int keyType, int keyVersion, byte[] data);
  
  public abstract VivoSecurityKeyResult encrypt(int keyType, int keyVersion, byte[] data);
  
  public abstract VivoSecurityKeyResult encryptWithKey(int keyType, byte[] data);
  
  public abstract VivoSecurityKeyResult getKey(int keyType, int keyVersion);
  
  public abstract String getPlatformName();
  
  public abstract String getVersionName();
  
  public abstract boolean initialize(Context context, String name);
  
  public abstract VivoSecurityKeyResult removeKey(int keyType);
  
  public abstract VivoSecurityKeyResult sign(int keyType, byte[] data);
  
  public abstract VivoSecurityKeyResult unwrap(int keyType, int keyVersion, byte[] data);
  
  public abstract VivoSecurityKeyResult verify(int keyType, byte[] data);
  
  public abstract VivoSecurityKeyResult wrap(int keyType, int keyVersion, byte[] data);
}
