package com.welrotec.handsetdev.se.multiscript;

/**
 * UNKNOWN is the first constant and the fallback for an unrecognised type.
 */
public enum ScriptType {

	/**
	 * Script type : UNKNOWN
	 */
	UNKNOWN,
	
	/**
	 * Script type : PATCH
	 */
	PATCH,
	
	/**
	 * Script type : IMAGE
	 */
	IMAGE

}
