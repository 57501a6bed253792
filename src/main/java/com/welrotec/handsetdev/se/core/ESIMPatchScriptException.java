package com.welrotec.handsetdev.se.core;

/**  
 * Thrown to indicate that an ESIM patch script execution failed  
 *  
 */  
public class ESIMPatchScriptException extends Exception {

	/**
	 * Constructs a ESIMPatchScriptException with a message
	 * @param message message causing this exception
	 */
	public ESIMPatchScriptException(final String message) {
		// The message becomes the detail message, and the cause stays null.
		super(message);
	}
	
	/**
	 * Constructs a ESIMPatchScriptException with a wrapped exception
	 * @param message message
	 * @param e Exception wrapped in ESIMPatchScriptException
	 */
	public ESIMPatchScriptException(final String message, final Exception e) {
		// Keeps the wrapped exception as the cause so the original stack trace is preserved.
		super(message,e);
	}

}
