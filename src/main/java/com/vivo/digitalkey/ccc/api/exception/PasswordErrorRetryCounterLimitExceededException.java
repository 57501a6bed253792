/*
 * Checked Exception subtype holding just the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class PasswordErrorRetryCounterLimitExceededException extends Exception {
  public PasswordErrorRetryCounterLimitExceededException(String message) {
    super(message);
  }
}
