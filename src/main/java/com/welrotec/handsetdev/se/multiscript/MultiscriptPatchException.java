package com.welrotec.handsetdev.se.multiscript;

/**
 * Thrown to indicate that a multiscript patch execution failed
 * 
 */
public class MultiscriptPatchException extends Exception {

	/**
	 * Constructs a MultiscriptPatchException with a message
	 * 
	 * @param message
	 *            message causing this exception
	 */
	public MultiscriptPatchException(String message) {
		// Root of the multiscript exceptions; it is checked and has no link to
		// ESIMPatchScriptException.
		super(message);
	}

	/**
	 * Constructs a MultiscriptPatchException with a wrapped exception
	 * 
	 * @param message
	 *            message
	 * @param e
	 *            Exception wrapped in MultiscriptPatchException
	 */
	public MultiscriptPatchException(String message, Exception e) {
		// Keeps the wrapped exception as the cause for diagnostics.
		super(message, e);
	}
}
