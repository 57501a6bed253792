/*
 * Checked Exception subtype holding just the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class NumberOfKeysLimitExceededException extends Exception {

  public NumberOfKeysLimitExceededException(String message) {
    super(message);
  }
}
