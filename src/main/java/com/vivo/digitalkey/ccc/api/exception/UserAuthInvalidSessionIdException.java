/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class UserAuthInvalidSessionIdException extends Exception {
  public UserAuthInvalidSessionIdException(String message) {
    super(message);
  }
}
