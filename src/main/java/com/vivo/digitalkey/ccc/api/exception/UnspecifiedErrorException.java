/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class UnspecifiedErrorException extends Exception {
  public UnspecifiedErrorException(String message) {
    super(message);
  }
}
