/*
 * Shared smear style values: colour ints, gaps, alpha fractions, sizes, scales and a duration.
 * Every field is public, static and not final, so one assignment anywhere replaces the value for
 * all later readers across the process.
 */
package com.vivo.systemlighteffect.smear;

public class SmearStyle {
    public static int primaryColor = -35724;
    public static int primaryGap = 8;
    public static int secondaryGap = 8;
    public static float primaryAlpha = 0.5f;
    public static int primaryDuration = 20;
    public static float secondaryAlpha = 0.8f;
    public static int secondarySize = 16;
    public static float strokeScale = 6f;
    public static int animationDuration = 4000;
    public static int accentColor = -17017;
    public static int highlightColor = -8399620;
    public static int glowColor = -10779905;
    public static float tertiaryScale = 1f;
    public static int shadowColor = -4417025;
    public static float quaternaryScale = 1f;
    public static float blurScale = 1.5f;
}
