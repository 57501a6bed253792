/*
 * Unchecked SecurityException subtype that carries only the message given to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class AccessControlException extends SecurityException {
  public AccessControlException(String message) {
    super(message);
  }
}
