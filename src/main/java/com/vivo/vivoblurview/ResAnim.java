/*
 * Two static int constants, named blurMode and blurRadius.
 */
package com.vivo.vivoblurview;

public final class ResAnim {
    public static final int blurMode = 2130772094;
    public static final int blurRadius = 2130772093;
}
