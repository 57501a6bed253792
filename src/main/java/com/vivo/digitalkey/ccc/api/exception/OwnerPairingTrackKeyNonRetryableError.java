/*
 * Checked exception extending Exception, not Error; it stores only the given message.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class OwnerPairingTrackKeyNonRetryableError extends Exception {
  public OwnerPairingTrackKeyNonRetryableError(String message) {
    super(message);
  }
}
