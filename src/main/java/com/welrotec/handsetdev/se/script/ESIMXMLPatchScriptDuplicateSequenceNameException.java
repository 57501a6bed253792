package com.welrotec.handsetdev.se.script;

import com.welrotec.handsetdev.se.core.ESIMPatchScriptException;

/**  
 * Thrown to indicate that an xml patch script contains several sequence with same name  
 *  
 */
public class ESIMXMLPatchScriptDuplicateSequenceNameException extends  ESIMPatchScriptException {

	/**
	 * Constructs a ESIMXMLPatchScriptDuplicateSequenceNameException with a message
	 * @param message message causing this exception
	 */
	public ESIMXMLPatchScriptDuplicateSequenceNameException(final String message) {
		// Thrown when two sequences in an XML script share a name; it stays a subtype of
		// ESIMPatchScriptException.
		super(message);
	}
	
	/**
	 * Constructs a ESIMXMLPatchScriptDuplicateSequenceNameException with a wrapped exception
	 * @param message message
	 * @param e Exception wrapped in ESIMXMLPatchScriptDuplicateSequenceNameException
	 */
	public ESIMXMLPatchScriptDuplicateSequenceNameException(final String message, final Exception e) {
		// Keeps the wrapped exception as the cause for diagnostics.
		super(message,e);
	}
}
