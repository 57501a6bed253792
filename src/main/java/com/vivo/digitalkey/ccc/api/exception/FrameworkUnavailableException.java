/*
 * Unchecked IllegalStateException subtype; callers need not declare it, and only a message is
 * stored.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class FrameworkUnavailableException extends IllegalStateException {

  public FrameworkUnavailableException(String message) {
    super(message);
  }
}
