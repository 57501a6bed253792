package com.welrotec.handsetdev.se.script;

/**
 * Decodes result ordinals without the exception that indexing values() directly would throw.
 */
public class SequenceResultUtils {
    /** Maps an ordinal to its result, falling back to Unknown when no value matches. */
    public static ESIMPatchScriptSequenceResult fromOrdinal(int ordinal) {
        // Start from Unknown so that a negative or too-large ordinal returns it, for example 7
        // gives Unknown while 2 gives Failed.
        ESIMPatchScriptSequenceResult result = ESIMPatchScriptSequenceResult.Unknown;
        for (ESIMPatchScriptSequenceResult item : ESIMPatchScriptSequenceResult.values()) {
            if (item.ordinal() == ordinal) {
                result = item;
                break;
            }
        }
        return result;
    }
}
