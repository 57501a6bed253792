/*
 * Checked Exception subtype holding just the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class InvalidParameterException extends Exception {

 public InvalidParameterException(String message) {
    super(message);
  }
}
