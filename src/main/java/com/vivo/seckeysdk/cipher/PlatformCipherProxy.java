/*
 * Puts a dynamic PlatformCipher proxy in front of a PlatformCipherImpl that is built lazily.
 * createProxy builds the proxy from the interfaces PlatformCipherImpl implements. On the first
 * call other than toString, invoke creates the target with PlatformCipherImpl.create, then
 * forwards that call and every later one to it by reflection. Creation is attempted only once: if
 * create returns null, every later call fails with code -1000.
 */
package com.vivo.seckeysdk.cipher;

import android.content.Context;

import com.vivo.seckeysdk.utils.Logger;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Creates the platform cipher lazily on the first call made through the proxy.
 */
public final class PlatformCipherProxy
  implements InvocationHandler
{
  private final Context context;
  private boolean initialized = false;
  private PlatformCipherImpl target = null;
  
  private PlatformCipherProxy(Context context)
  {
    this.context = context;
  }
  
  /**
   * Returns null when the context is null or the implementation's class loader is unavailable, so
   * callers must check the result.
   */
  public static PlatformCipher createProxy(Context context)
  {
    if (context == null) {
      return null;
    }
    ClassLoader classLoader = PlatformCipherImpl.class.getClassLoader();
    if (classLoader == null) {
      Logger.error("PlatformCipherProxy", "classLoader is null");
      return null;
    }
    PlatformCipherProxy handler = new PlatformCipherProxy(context);
    return (PlatformCipher)Proxy.newProxyInstance(classLoader, PlatformCipherImpl.class.getInterfaces(), handler);
  }
  
  @Override
  public final Object invoke(Object proxy, Method method, Object[] args)
    throws SecurityKeyException
  {
    // toString is answered by the handler itself, so printing the proxy doesn't create the target.
    if (method.getName().equals("toString")) {
      return toString();
    }
    // The flag is checked again inside the lock so only one thread runs create. The flag is set
    // even when create returns null, which stops any retry.
    if (!this.initialized) {
      synchronized (this)
      {
        if (!this.initialized)
        {
          Logger.info("PlatformCipherProxy", "init target");
          this.target = PlatformCipherImpl.create(this.context);
          this.initialized = true;
        }
      }
    }
    PlatformCipherImpl currentTarget = this.target;
    if (currentTarget == null)
    {
      Logger.error("PlatformCipherProxy", "target is null");
      throw new SecurityKeyException("target is null", -1000);
    }
    try
    {
      return method.invoke(currentTarget, args);
    }
    catch (Throwable throwable)
    {
      Throwable cause = throwable;
      // Reflection wraps what the target throws in InvocationTargetException. Unwrapping lets a
      // SecurityKeyException from the target reach the caller unchanged, while any other failure
      // is rewrapped with code -1000.
      if (cause instanceof InvocationTargetException) {
        cause = cause.getCause();
      }
      Logger.error("PlatformCipherProxy", method.getName() + " invoke error, msg=" + cause.toString());
      if (cause instanceof SecurityKeyException) {
        throw ((SecurityKeyException)cause);
      }
      throw new SecurityKeyException(cause, -1000);
    }
  }
}
