/*
 * Unchecked IllegalArgumentException subtype whose only state is the constructor's message.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class NotFoundException extends IllegalArgumentException {

  public NotFoundException(String message) {
    super(message);
  }
}
