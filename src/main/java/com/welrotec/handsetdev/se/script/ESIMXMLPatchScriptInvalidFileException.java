package com.welrotec.handsetdev.se.script;

import com.welrotec.handsetdev.se.core.ESIMPatchScriptException;

/**  
 * Thrown to indicate that an xml patch script is invalid  
 *  
 */
public class ESIMXMLPatchScriptInvalidFileException extends  ESIMPatchScriptException {

	/**
	 * Constructs a ESIMXMLPatchScriptInvalidFileException with a message
	 * @param message message causing this exception
	 */
	public ESIMXMLPatchScriptInvalidFileException(final String message) {
		// A subtype of ESIMPatchScriptException, so the generic script handlers catch it.
		super(message);
	}
	
	/**
	 * Constructs a ESIMXMLPatchScriptInvalidFileException with a wrapped exception
	 * @param message message
	 * @param e Exception wrapped in ESIMXMLPatchScriptInvalidFileException
	 */
	public ESIMXMLPatchScriptInvalidFileException(final String message, final Exception e) {
		// Keeps the wrapped exception, such as a parser error, as the cause.
		super(message,e);
	}
}
