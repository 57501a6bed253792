/*
 * Outcome of one patch script sequence.
 */
package com.welrotec.handsetdev.se.script;

public enum ESIMPatchScriptSequenceResult {
	/**
	 * Parcels carry these values as ordinals, so reordering them changes decoding.
	 */
	Unknown, Passed, Failed, NotApplicable
}
