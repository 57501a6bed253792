/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class UwbOffException extends Exception {
  public UwbOffException(String message) {
    super(message);
  }
}
