/*
 * Holds int arrays of attribute values together with small int constants, some of which line up
 * with positions in those arrays.
 */
package com.vivo.vivoblurview;

public final class ResStyleable {
    public static final int[] blurAttrs = {2130968589, 2130968590, 2130968591, 2130968598, 2130968599, 2130968610, 2130968611};
    /**
     * blurModeNone through blurModeSext take 0 to 6, matching the seven positions of blurAttrs
     * above.
     */
    public static final int blurModeDouble = 2;
    public static final int blurModeNone = 0;
    public static final int blurModeQuad = 4;
    public static final int blurModeQuint = 5;
    public static final int blurModeSext = 6;
    public static final int blurModeSingle = 1;
    public static final int blurModeTriple = 3;
    public static final int[] colorAttrs = {2130969537, 2130969538, 2130969539};
    public static final int[] layoutAttrs = {2130969097, 2130969098, 2130969099, 2130969100, 2130969101};
    /**
     * layoutAttrsFirst to layoutAttrsFifth hold 0 to 4, exactly the five positions of layoutAttrs.
     */
    public static final int layoutAttrsFifth = 4;
    public static final int layoutAttrsFirst = 0;
    public static final int layoutAttrsFourth = 3;
    public static final int layoutAttrsSecond = 1;
    public static final int layoutAttrsThird = 2;
    public static final int orientationLeft = 10;
    public static final int orientationRight = 9;
    public static final int orientationTop = 11;
    /**
     * Shape constants run 0 to 2 and visibility constants 0 to 2, each value used once within its
     * group.
     */
    public static final int shapeOval = 1;
    public static final int shapeRect = 0;
    public static final int shapeRound = 2;
    public static final int[] sizeAttrs = {2130969157, 2130969158, 2130969159};
    public static final int sizeLarge = 8;
    public static final int sizeMedium = 4;
    public static final int sizeSmall = 5;
    public static final int sizeXLarge = 7;
    public static final int sizeXSmall = 6;
    public static final int[] viewAttrs = {2130969194, 2130969197, 2130969271, 2130969480, 2130969481, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969808, 2130969809};
    /**
     * viewAttrsFirst to viewAttrsFourth cover only positions 0 to 3 of the twelve entries in
     * viewAttrs.
     */
    public static final int viewAttrsFirst = 0;
    public static final int viewAttrsFourth = 3;
    public static final int viewAttrsSecond = 1;
    public static final int viewAttrsThird = 2;
    public static final int visibilityGone = 1;
    public static final int visibilityHidden = 2;
    public static final int visibilityVisible = 0;
}
