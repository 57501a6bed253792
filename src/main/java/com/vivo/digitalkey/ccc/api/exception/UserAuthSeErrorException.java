/*
 * Checked Exception subtype holding just the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class UserAuthSeErrorException extends Exception {
  public UserAuthSeErrorException(String message) {
    super(message);
  }
}
