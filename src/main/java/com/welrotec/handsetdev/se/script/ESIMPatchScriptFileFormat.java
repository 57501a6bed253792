package com.welrotec.handsetdev.se.script;

/**
 * ESIM Patch Script file format enumeration 
 *
 */
public enum ESIMPatchScriptFileFormat {
	/**
	 * UNKNOWN_FORMAT comes first, so its ordinal is zero.
	 */
	UNKNOWN_FORMAT,
	FORMAT_1_0,
	FORMAT_1_0_1,
	FORMAT_1_0_2,
	FORMAT_2_0
}
