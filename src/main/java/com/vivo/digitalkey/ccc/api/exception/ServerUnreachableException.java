/*
 * Unchecked IllegalStateException subtype; callers need not declare it, and only a message is
 * stored.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class ServerUnreachableException extends IllegalStateException {

  public ServerUnreachableException(String message) {
    super(message);
  }
}
