package com.welrotec.handsetdev.se.script;

import com.welrotec.handsetdev.se.core.ESIMPatchScriptException;

/**  
 * Thrown to indicate that an ESIM patch script execution failed  
 *  
 */  
public class ESIMPatchScriptWorkerException extends ESIMPatchScriptException {

	/**
	 * Constructs a ESIMPatchScriptWorkerException with a message
	 * @param message message causing this exception
	 */
	public ESIMPatchScriptWorkerException(final String message) {
		// Goes through ESIMPatchScriptException, so the generic patch-script handlers catch it.
		super(message);
	}
	
	/**
	 * Constructs a ESIMPatchScriptWorkerException with a wrapped exception
	 * @param message message 
	 * @param e Exception wrapped in ESIMPatchScriptWorkerException
	 */
	public ESIMPatchScriptWorkerException(final String message, final Exception e) {
		// Keeps the wrapped exception as the cause, so the worker's underlying failure is not
		// lost.
		super(message,e);
	}

}
