/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class WrongPasswordException extends Exception {
  public WrongPasswordException(String message) {
    super(message);
  }
}
