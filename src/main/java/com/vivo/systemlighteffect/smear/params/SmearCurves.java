/*
 * Curves class the params factory reads for every non-circle-search smear type.
 */
package com.vivo.systemlighteffect.smear.params;

public class SmearCurves {
    public static int defaultValue=60;

}
