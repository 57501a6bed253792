/*
 * Class passed to the params factory for the circle-search smear type.
 */
package com.vivo.systemlighteffect.smear.params;

public class CircleSearchCurves {
}
