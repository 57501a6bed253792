/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class IllegalFriendlyNameException extends Exception {

  public IllegalFriendlyNameException(String message) {
    super(message);
  }
}
