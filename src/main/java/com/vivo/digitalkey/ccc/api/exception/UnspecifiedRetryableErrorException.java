/*
 * Checked Exception subtype holding just the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class UnspecifiedRetryableErrorException extends Exception {

  public UnspecifiedRetryableErrorException(String message) {
    super(message);
  }
}
